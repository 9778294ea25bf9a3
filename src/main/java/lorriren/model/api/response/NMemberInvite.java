/*
 * A user together with an invite count and the invitee users.
 */
package lorriren.model.api.response;

public class NMemberInvite {
    public NUser user;
    public int inviteCount;
    public NUser[] invitees;
}
