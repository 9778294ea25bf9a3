/*
 * Checks the Verifies wait rule for a code sent to one number at time 1,000,000 ms. The same
 * number must wait 60 s, counted in whole seconds rounded up, while another number, or no sent
 * code, waits nothing.
 */
package lorriren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import lorriren.ui.data.VerifyCodeInfo;

import org.junit.Test;

public class VerifiesTest {
    private final VerifyCodeInfo sent = new VerifyCodeInfo("13800000000", 1_000_000L, null);

    @Test
    public void aNumberWaitsAMinuteBeforeAnotherCode() {
        assertFalse(Verifies.needRefreshCode("13800000000", 1_000_000L + 59_999L, sent));
        // After 59,999 ms, 1 ms remains, which still counts as 1 second. At 60,000 ms both the
        // wait and the count reach 0.
        assertEquals(1, Verifies.getRemainingSeconds("13800000000", 1_000_000L + 59_999L, sent));
        assertEquals(60, Verifies.getRemainingSeconds("13800000000", 1_000_000L, sent));
        assertTrue(Verifies.needRefreshCode("13800000000", 1_000_000L + 60_000L, sent));
        assertEquals(0, Verifies.getRemainingSeconds("13800000000", 1_000_000L + 60_000L, sent));
    }

    @Test
    public void anotherNumberOrNoCodeSentNeedsNoWait() {
        assertTrue(Verifies.needRefreshCode("13900000000", 1_000_001L, sent));
        assertTrue(Verifies.needRefreshCode("13800000000", 1_000_001L, null));
        assertEquals(0, Verifies.getRemainingSeconds("13900000000", 1_000_001L, sent));
    }
}
