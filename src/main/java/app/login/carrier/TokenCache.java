/*
 * Holds a cached token with its expiry time; isExpired treats an empty or null token as expired,
 * and otherwise reports expiry once the current millisecond clock passes expiresAt.
 */
package app.login.carrier;

import android.text.TextUtils;

public class TokenCache{
    public String key;
    public String token;
    public long expiresAt;

    public boolean isExpired() {
        if (TextUtils.isEmpty(token)) {
            return true;
        }
        return System.currentTimeMillis() > expiresAt;
    }

    public interface Clearable {
        void clear();
    }
}
