/*
 * NResponse whose payload is a single NInviteWXQRCode.
 */
package lorriren.model.api.response;

public class NInviteWXQRCodeResponse extends NResponse {
    public NInviteWXQRCode data;
}
