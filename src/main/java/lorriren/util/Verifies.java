package lorriren.util;

import lorriren.ui.data.VerifyCodeInfo;

/**
 * The waiting rule of SMS verification codes: a new code for a number is asked for only when no
 * code was sent to that number in the last minute.
 */
public final class Verifies {
    /** How long a sent code blocks asking for another one for the same number. */
    static final long RESEND_INTERVAL_MILLIS = 60_000L;

    private Verifies() {
    }

    /** True when no code was sent to this number, or the last one was sent a minute or more ago. */
    public static boolean needRefreshCode(String mobile, long nowMillis, VerifyCodeInfo lastCode) {
        return getRemainingSeconds(mobile, nowMillis, lastCode) <= 0;
    }

    /** The whole seconds left before another code may be asked for this number; 0 when it may. */
    public static int getRemainingSeconds(String mobile, long nowMillis, VerifyCodeInfo lastCode) {
        if (lastCode == null || mobile == null || !mobile.equals(lastCode.mobile)) {
            return 0;
        }
        long left = lastCode.timestamp + RESEND_INTERVAL_MILLIS - nowMillis;
        // Rounded up, so "1" shows until the very end of the wait.
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }
}
