/*
 * NResponse whose payload is a single NInviteCode.
 */
package lorriren.model.api.response;

public class NInviteCodeResponse extends NResponse {
    public NInviteCode data;
}
