/*
 * Shows one feed in its own RecyclerView: a FeedViewAdapter laid out in a three-column grid, with
 * the adapter's RxJava 1 events handed out as RxJava 2 Observables. The constructor creates the
 * RxJava 1 subjects and forwards some of them into the RxJava 2 fields. It then hands all of the
 * subjects to the adapter. setFeed both keeps the feed for isSmartCard and gives its rows to the
 * adapter.
 */
package lorriren.sharedalbum.feed;

import android.content.Context;
import android.view.View;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import lorriren.model.AppModel;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.presentation.media.MediaLoader;
import lorriren.sharedalbum.feed.adapter.FeedViewAdapter;

import java.util.List;

/**
 * One feed of the shared album's list: its rows are drawn by a FeedViewAdapter in the given
 * RecyclerView, media tiles three to a line, and its events are handed on as streams.
 */
public class FeedContainer {
    /**
     * A media tile (type 8 or 16) takes one of these three columns; any other row spans all of
     * them.
     */
    private static final int SPAN_COUNT = 3;
    private final RecyclerView recyclerView;
    private final FeedViewAdapter adapter;
    private final PublishSubject<Boolean> stateChanges = PublishSubject.create();
    private final PublishSubject<View> commentClicks = PublishSubject.create();
    private final PublishSubject<View> likeClicks = PublishSubject.create();
    private final PublishSubject<View> shareClicks = PublishSubject.create();
    private final PublishSubject<String> editEvents = PublishSubject.create();
    private final PublishSubject<Pair> likeUpdates = PublishSubject.create();
    private final PublishSubject<Pair> commentEvents = PublishSubject.create();
    /**
     * The last feed given to setFeed; null until then.
     */
    private FeedData feed;

    public FeedContainer(Context context, RecyclerView recyclerView, MediaLoader mediaLoader, AppModel appModel) {
        this.recyclerView = recyclerView;
        // All of these are created here for the adapter. Only the four subscribed below reach
        // callers, each through its RxJava 2 counterpart.
        rx.subjects.PublishSubject<Pair<List<Media>, Media>> mediaClicks = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<View> moreClicks = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<View> feedClicks = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<Boolean> laudChanges = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<View> commentButtonClicks = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<String> deleteRequests = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<Pair<NSharedAlbumFeedCommentData, Integer>> commentActions = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<String> copiedTexts = rx.subjects.PublishSubject.create();
        // These are subscribed before the adapter exists, because a PublishSubject drops items
        // sent while no one listens. Only items are forwarded, not errors or completion.
        laudChanges.subscribe(stateChanges::onNext);
        commentButtonClicks.subscribe(commentClicks::onNext);
        // The adapter's delete requests come out of editEvents().
        deleteRequests.subscribe(editEvents::onNext);
        commentActions.subscribe(commentEvents::onNext);
        this.adapter = new FeedViewAdapter(context, appModel, mediaLoader, mediaClicks, moreClicks, feedClicks,
                laudChanges, commentButtonClicks, deleteRequests, commentActions, copiedTexts);
        GridLayoutManager layoutManager = new GridLayoutManager(context, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The type comes from the adapter's current rows, so the span follows the feed
                // last set. A lone media item (type 32 from the presenter) fills the whole line.
                int type = adapter.getItemViewType(position);
                return type == 8 || type == 16 ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** A feed that the assistant added on its own. */
    public boolean isSmartCard() {
        // Returns false while no feed is set or the feed has no server record, so calling this
        // before setFeed is allowed.
        return feed != null && feed.extra != null && feed.extra.isSmartAdded();
    }

    public void setFeed(FeedData feed) {
        this.feed = feed;
        adapter.setFeedData(feed);
    }

    public void setAlbum(Stream album) {
        adapter.setOwner(album);
    }

    public void onItemClick(View v) {
        // Hands a tap that the host saw to the adapter through dispatchFeedClick.
        adapter.dispatchFeedClick(v);
    }

    public Observable<Boolean> stateChanges() {
        return stateChanges;
    }

    public Observable<View> commentClicks() {
        return commentClicks;
    }

    public Observable<View> likeClicks() {
        return likeClicks;
    }

    public Observable<View> shareClicks() {
        return shareClicks;
    }

    public Observable<String> editEvents() {
        return editEvents;
    }

    public Observable<Pair> likeUpdates() {
        return likeUpdates;
    }

    public Observable<Pair> commentEvents() {
        return commentEvents;
    }
}
