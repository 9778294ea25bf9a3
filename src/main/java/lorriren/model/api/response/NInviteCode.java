/*
 * Invite code data: token, code, stream id and name, copy text, long and short URLs, and share
 * page details.
 */
package lorriren.model.api.response;

public class NInviteCode {
    public String token;
    public String code;
    public String streamId;
    public String StreamName;
    public String codeCopyStr;
    public String longurl;
    public String tinyurl;
    public String desc;
    public String h5ShareUrl;
    public String thumbUrl;
    public String title;
}
