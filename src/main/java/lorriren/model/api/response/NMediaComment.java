/*
 * A comment on a stream media item, with its user, its reply user and its content.
 */
package lorriren.model.api.response;

public class NMediaComment {
    public NUser user;
    public NUser replyUser;
    public String content;
    public NStreamMedia media;
}
