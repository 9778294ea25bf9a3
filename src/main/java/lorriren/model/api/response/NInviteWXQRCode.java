/*
 * A QR code URL with its expires_at value, which is kept as a string.
 */
package lorriren.model.api.response;

public class NInviteWXQRCode {

    public String url;
    public String expires_at;
}
