/*
 * Puts a FeedViewAdapter into the given RecyclerView with a three-column grid and hands the
 * adapter's RxJava 1 events back out as RxJava 2 Observables. The constructor forwards each RxJava
 * 1 subject the adapter emits on into a matching RxJava 2 PublishSubject field, so callers only
 * ever use RxJava 2. The setters pass the album, the feed's rows and more media straight to the
 * adapter. requestDelete pushes into the same delete stream that the rows use.
 */
package lorriren.sharedalbum.feed;

import android.app.Activity;
import android.graphics.Rect;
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
 * The detail page's feed: its rows drawn by a FeedViewAdapter in the given RecyclerView, media
 * tiles three to a line, and the rows' events handed on as streams.
 */
public class FeedAdapter {
    /**
     * Columns of the grid: a media tile of view type 8 or 16 takes one column, so three fit on a
     * line, and every other row spans all three.
     */
    private static final int SPAN_COUNT = 3;
    private final RecyclerView recyclerView;
    private final FeedViewAdapter adapter;
    /**
     * The RxJava 2 end of each forward: the constructor pushes items here from the matching RxJava
     * 1 subject, and the getters return these subjects as Observables.
     */
    private final PublishSubject<Pair<List<Media>, Media>> previewClicks = PublishSubject.create();
    private final PublishSubject<View> narrowWordsClicks = PublishSubject.create();
    private final PublishSubject<Boolean> likeClicks = PublishSubject.create();
    private final PublishSubject<View> msgClicks = PublishSubject.create();
    private final PublishSubject<String> deleteRequests = PublishSubject.create();
    private final PublishSubject<Pair<NSharedAlbumFeedCommentData, Integer>> commentActions = PublishSubject.create();

    public FeedAdapter(Activity activity, RecyclerView recyclerView, AppModel appModel, MediaLoader mediaLoader) {
        this.recyclerView = recyclerView;
        // These are the RxJava 1 subjects the FeedViewAdapter emits on. Each is subscribed below
        // before the adapter gets it, because a PublishSubject drops items that arrive while no
        // one is subscribed.
        rx.subjects.PublishSubject<Pair<List<Media>, Media>> mediaClicks = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<View> moreClicks = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<Boolean> laudChanges = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<View> commentClicks = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<String> deletes = rx.subjects.PublishSubject.create();
        rx.subjects.PublishSubject<Pair<NSharedAlbumFeedCommentData, Integer>> actions = rx.subjects.PublishSubject.create();
        // Only items are forwarded; an error or completion on an RxJava 1 subject never reaches
        // the RxJava 2 stream.
        mediaClicks.subscribe(previewClicks::onNext);
        moreClicks.subscribe(narrowWordsClicks::onNext);
        laudChanges.subscribe(likeClicks::onNext);
        commentClicks.subscribe(msgClicks::onNext);
        deletes.subscribe(deleteRequests::onNext);
        actions.subscribe(commentActions::onNext);
        adapter = new FeedViewAdapter(activity, appModel, mediaLoader, mediaClicks, moreClicks,
                rx.subjects.PublishSubject.create(), laudChanges, commentClicks, deletes, actions,
                rx.subjects.PublishSubject.create());
        GridLayoutManager layoutManager = new GridLayoutManager(activity, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The type comes from the adapter's current rows, so the span follows the feed
                // last set. For example, a feed with a single media item gets type 32 from the
                // presenter, so its tile fills the whole line.
                int type = adapter.getItemViewType(position);
                return type == 8 || type == 16 ? 1 : SPAN_COUNT;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public Observable<Pair<List<Media>, Media>> previewClicks() {
        return previewClicks;
    }

    public Observable<View> msgClicks() {
        return msgClicks;
    }

    public Observable<Pair<NSharedAlbumFeedCommentData, Integer>> commentActions() {
        return commentActions;
    }

    public Observable<String> deleteRequests() {
        return deleteRequests;
    }

    public Observable<View> narrowWordsClicks() {
        return narrowWordsClicks;
    }

    public Observable<Boolean> likeClicks() {
        return likeClicks;
    }

    /** Asks for the feed's delete, as the feed's own delete action does. */
    public void requestDelete(String reason) {
        // Goes straight into the RxJava 2 subject, so subscribers of deleteRequests() cannot tell
        // it apart from a row's own delete.
        deleteRequests.onNext(reason);
    }

    public void setStream(Stream stream) {
        adapter.setOwner(stream);
    }

    public void setFeed(FeedData feed) {
        adapter.setFeedData(feed);
    }

    /** The feed's media in full, with the count still hidden. */
    public void addPhotos(List<Media> photos, int more) {
        adapter.appendMedia(photos, more);
    }

    public Rect getMediaRect(Media media) {
        return adapter.getMediaRect(recyclerView, media);
    }
}
