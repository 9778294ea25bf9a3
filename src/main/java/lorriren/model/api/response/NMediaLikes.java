/*
 * Like summary for one media: the total, the ilike flag and the like user ids.
 */
package lorriren.model.api.response;

public class NMediaLikes {
    public long mediaId;
    public int total;
    public boolean ilike;
    public long[] likeUsers;
}
