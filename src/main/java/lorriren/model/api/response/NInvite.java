/*
 * Invite record holding a user's id and name, a token and share text.
 */
package lorriren.model.api.response;

public class NInvite {
    public String userId;
    public String userName;
    public String token;
    public String shareText;
}
