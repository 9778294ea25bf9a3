/*
 * Pins TokenCache.isExpired. A new cache's default token or an empty one counts as expired even
 * with expiresAt at Long.MAX_VALUE, while a non-empty token expires once expiresAt is in the past.
 */
package app.login.carrier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenCacheTest {

    @Test
    public void emptyTokenIsExpiredWhateverItsDate() {
        TokenCache cache = new TokenCache();
        cache.expiresAt = Long.MAX_VALUE;
        assertTrue(cache.isExpired());
        cache.token = "";
        assertTrue(cache.isExpired());
    }

    @Test
    public void tokenExpiresAfterItsDate() {
        TokenCache cache = new TokenCache();
        cache.token = "t";
        // One minute ahead is still valid, and one millisecond behind is expired.
        cache.expiresAt = System.currentTimeMillis() + 60_000;
        assertFalse(cache.isExpired());
        cache.expiresAt = System.currentTimeMillis() - 1;
        assertTrue(cache.isExpired());
    }
}
