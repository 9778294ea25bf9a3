package lorriren.model.data;

import java.util.List;

/**
 * An entry of the feed: a stream update or a suggestion, with the media it shows.
 */
public class Feed {
    public long streamId;
    public long pendingId;
    public long suggestionId;
    public int type;
    public String title;
    public String reason;
    public String coverUrl;
    public int mediaCount;
    public long createdAt;
    public User user;
    public List<Media> mediaList;
    public List<String> streamNames;
    /** For a pending stream's card: the stream and its line on what is new. */
    public Stream stream;
    public String updateText;

    /** Whether the feed holds all its media; a card of only some is fetched whole before it opens. */
    public boolean isComplete() {
        return mediaList != null && mediaList.size() >= mediaCount;
    }
}
