/*
 * Immutable record of a like or unlike on one item within a stream.
 */
package lorriren.ui.data;

public final class LikeEvent
{
    public final long itemId;
    public final boolean like;
    public final long streamId;

    /**
     * The argument order is stream id first, item id second, unlike the field order.
     */
    public LikeEvent(long streamId, long itemId, boolean like)
    {
        this.itemId = itemId;
        this.like = like;
        this.streamId = streamId;
    }
}
