package lorriren.model.data;

import lorriren.model.AppModel;
import lorriren.model.SessionStreamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One stream in a list of streams: the stream, its latest update, the medias its cover shows and
 * the count of its unread messages.
 */
public class StreamItem {
    public final Stream stream;
    public StreamFeed latestUpdate;
    public List<Media> medias = new ArrayList<>();
    public Media coverMedia;
    public int messageCount;
    private boolean seen;

    public StreamItem(Stream stream) {
        this.stream = stream;
    }

    /**
     * Whether the stream holds something the signed-in user has not seen: unread messages, or a
     * latest update by someone else while the stream model still marks the stream new.
     */
    public boolean hasNew(SessionStreamModel streamModel, AppModel appModel) {
        if (seen) {
            return false;
        }
        if (messageCount > 0) {
            return true;
        }
        return latestUpdate != null && latestUpdate.userId != appModel.getUid() && streamModel.isStreamNew(stream.id);
    }

    /** Marks the row seen once the user opens the stream. */
    public void clearNew() {
        seen = true;
        messageCount = 0;
    }
}
