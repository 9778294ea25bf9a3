/*
 * NResponse whose payload is a single NInvite record.
 */
package lorriren.model.api.response;

public class NInviteResponse extends NResponse {
    public NInvite data;
}
