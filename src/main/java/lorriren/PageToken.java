package lorriren;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.api.response.NMediaPost;
import lorriren.model.data.Media;

/**
 * A post message of a stream's message list: who posted, the media that came with the message, and
 * the post's whole media list as far as its pages have been loaded (empty until then).
 */
public class PageToken extends StreamItem {
    private final long id;
    private final NMediaPost post;
    private final List<Media> medias;
    private final List<Media> allMedias = new ArrayList<>();
    private final int maxShowCount;

    public PageToken(int type, long id, NMediaPost post, List<Media> medias, int maxShowCount) {
        super(type);
        this.id = id;
        this.post = post;
        this.medias = medias;
        this.maxShowCount = maxShowCount;
    }

    public long getId() {
        return id;
    }

    public NMediaPost getPost() {
        return post;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public List<Media> getAllMedias() {
        return allMedias;
    }

    /** How many tiles the row shows at most. */
    public int getMaxShowCount() {
        return maxShowCount;
    }

    /** Whether the post has more media than the row has tiles, so its last tile leads to the rest. */
    public boolean hasMore() {
        return post != null && post.mediaCount > maxShowCount;
    }
}
