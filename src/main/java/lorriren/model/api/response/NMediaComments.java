/*
 * Comments for one media id, with a total and the comment array.
 */
package lorriren.model.api.response;

public class NMediaComments {
    public long mediaId;
    public int total;
    public NComment[] comments;
}
