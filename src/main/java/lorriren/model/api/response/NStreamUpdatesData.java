/*
 * Groups stream media with their likes, comments and the users involved.
 */
package lorriren.model.api.response;

public class NStreamUpdatesData {
    public NStreamMedia[] mediaList;
    public NMediaLikes[] mediaLikesList;
    public NMediaComments[] mediaCommentsList;
    public NUser[] userList;
}
