/*
 * Plain record of a feed like: its creator, time, stream id and feed id.
 */
package lorriren.model.api.response;

public class NFeedLikeData {
    public NUser creator;
    public long createdAt;
    public long streamId;
    public long feedId;
}
