package lorriren;

/** A scroll that a stream's list does once its media have loaded: to one media, or none. */
public class PendingScroll {
    public final boolean hasMediaId;
    public final long mediaId;

    public PendingScroll(boolean hasMediaId, long mediaId) {
        this.hasMediaId = hasMediaId;
        this.mediaId = mediaId;
    }
}
