/*
 * Immutable record of a mobile number, a timestamp and an untyped extra value for verification
 * code handling.
 */
package lorriren.ui.data;

public final class VerifyCodeInfo {
    public final String mobile;
    public final long timestamp;
    public final Object extra;

    public VerifyCodeInfo(String mobile, long timestamp, Object extra) {
        this.mobile = mobile;
        this.timestamp = timestamp;
        this.extra = extra;
    }
}
