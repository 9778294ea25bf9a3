package lorriren.sharedalbum.feed;

import androidx.core.util.Pair;

import io.reactivex.functions.Consumer;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NSharedAlbumFeedData;

/** What the feed list's rows ask of their screen, by feed id. */
public interface FeedActionListener {
    /** Takes each wanted laud state of the feed. */
    Consumer<Boolean> stateConsumer(long feedId);

    void openComments(long feedId);

    void like(long feedId);

    void share(long feedId);

    void edit(long feedId);

    void updateLikes(Pair pair, FeedContainer feedView, NSharedAlbumFeedData extra);

    /** action is the id of the comment menu item chosen (copy, reply or delete). */
    void addComment(long feedId, NSharedAlbumFeedCommentData comment, int action);
}
