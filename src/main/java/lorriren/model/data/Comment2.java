package lorriren.model.data;

/**
 * A reply being written to a comment: the id, user and user name it is given are those of the
 * comment replied to, which the reply is sent with.
 */
public class Comment2 extends Comment {

    public void setId(String activityId) {
        setReplyActivityId(activityId);
    }

    public void setUserId(long userId) {
        setReplyUserId(userId);
    }

    public void setUserName(String userName) {
        setReplyUserName(userName);
    }
}
