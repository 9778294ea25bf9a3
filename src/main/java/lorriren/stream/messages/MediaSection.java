package lorriren.stream.messages;

import lorriren.PageToken;
import lorriren.StreamItem;

/**
 * A further page of a post's media, shown as a row of its own under the post: count media of the post's whole list
 * from startIndex on; its last tile leads to the rest while the post has more.
 */
public class MediaSection extends StreamItem {
    private final PageToken postItem;
    private final int startIndex;
    private final int count;
    private final boolean hasMore;

    public MediaSection(int type, PageToken postItem, int startIndex, int count, boolean hasMore) {
        super(type);
        this.postItem = postItem;
        this.startIndex = startIndex;
        this.count = count;
        this.hasMore = hasMore;
    }

    public PageToken getPostItem() {
        return postItem;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getCount() {
        return count;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** The post's id, which a tap on the row's last tile asks the rest of. */
    public long getId() {
        return postItem.getId();
    }
}
