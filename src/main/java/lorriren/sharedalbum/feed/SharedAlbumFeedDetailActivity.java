/*
 * Shows one shared-album feed entry with its comments and lets the user like it, comment or reply,
 * copy or delete comments, delete the entry and load its media. initData reads the album and feed
 * ids from the intent, builds a FeedListPresenter and a SharedAlbumFeedDetailScreen over it, then
 * subscribe() wires each screen event stream through the presenter. Requests run on the io
 * scheduler and results return to the main thread to update the screen. State shared between
 * callbacks is the two ids, the comment target in replyTo, the last album item in currentItem and
 * the delete menu item, which exists only after onCreateOptionsMenu.
 */
package lorriren.sharedalbum.feed;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import lorriren.Analytics2;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lorriren.common.util.ToastUtils;
import lorriren.model.SessionStreamModel;
import lorriren.model.api.response.N1DataResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NSharedAlbumFeedLaudResponse;
import lorriren.model.api.response.NUser;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.error.EPError;
import lorriren.model.error.EPServerError;
import lorriren.preview.cview.RectProvider;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.sharedalbum.R;
import lorriren.ui.feature.main.photos.PhotosTab;
import rx.subscriptions.Subscriptions;

import java.util.List;

public class SharedAlbumFeedDetailActivity
        extends BaseActivity2<FeedListPresenter, SharedAlbumFeedDetailScreen>
        implements PhotosTab {
    private SharedAlbumFeedDetailScreen screen;
    private FeedListPresenter model;
    private long sharedAlbumId;
    private long feedId;
    private Disposable feedSubscription;
    /**
     * Last Stream emitted by the presenter's album stream; together with the feed creator it
     * decides whether the delete menu item is shown.
     */
    private Stream currentItem;
    /**
     * Creator of the comment being answered; when set, sendComment sends a reply carrying its id
     * instead of a new comment. It is cleared after a send succeeds and on a message click.
     */
    private NUser replyTo;
    /**
     * Passed as the second argument of setToolbar.
     */
    private final int defaultFlag = 0;
    /**
     * Null until onCreateOptionsMenu runs, so both feed callbacks check it before toggling it.
     */
    private MenuItem deleteItem;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shared_album_feed_detail);
        setToolbar(true, defaultFlag);
        // initData may finish the activity, in which case model and screen stay null and nothing
        // is subscribed.
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        sharedAlbumId = intent.getLongExtra("shared_album_id", 0);
        feedId = intent.getLongExtra("feed_id", 0);
        // getLongExtra returns 0 when the extra is absent, so 0 marks a missing album id; feedId
        // is not checked and stays 0 if missing.
        if (sharedAlbumId == 0) {
            ToastUtils.show(getApplicationContext(), "param {shared_album_id} is illegal!");
            finish();
        } else {
            model = new FeedListPresenter(this, sharedAlbumId);
            screen = new SharedAlbumFeedDetailScreen(this, model);
            subscribe();
        }
    }

    /**
     * Builds the chains: a like click is logged and mapped through likeFeed; typed text goes to
     * sendComment; observeFeedChanges pairs for this feedId trigger a detail reload. The delete
     * chain asks confirmDelete on the main thread, keeps only true answers and then calls
     * deleteFeed on io. Media clicks call loadNarrowWords, and comment menu actions go to
     * onCommentAction. An Rx stream ends after onError, so most error handlers call this method
     * again to rebuild every chain.
     */
    private void subscribe() {
        // Clearing first disposes every existing chain, including the feed load, so a rebuild from
        // an error handler does not stack duplicate subscriptions; the feed is then fetched again.
        disposable.clear();

        feedSubscription = subscribeFeed();
        add(feedSubscription);

        // like the feed
        add(screen.getLikeStream()
                .doOnNext(SharedAlbumFeedDetailActivity::logClickLove)
                .observeOn(Schedulers.io())
                .flatMap(model.likeFeed(sharedAlbumId, feedId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLaudSuccess, this::onLaudError));

        // send the typed comment
        add(screen.getSubject()
                .observeOn(Schedulers.io())
                .flatMap(this::sendComment)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentSent, this::onCommentError));

        // reload this feed when it changes
        add(model.observeFeedChanges()
                .observeOn(Schedulers.io())
                .filter(this::isFeedMatch)
                .flatMap(this::loadFeedDetail)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFeedUpdated, this::onFeedLoadError));

        // delete the feed once confirmed
        add(screen.getTextStream()
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::fetchComments)
                .filter(SharedAlbumFeedDetailActivity::isTrue)
                .observeOn(Schedulers.io())
                .flatMap(this::reloadFeed)
                .doOnNext(SharedAlbumFeedDetailActivity::onEmptyResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFeedDeleted, this::onDeleteError));

        // load the feed's media on narrow words click
        add(screen.getViewStream()
                .observeOn(Schedulers.io())
                .flatMap(this::loadNarrowWords)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentsLoaded, this::onRetryError, SharedAlbumFeedDetailActivity::onNarrowWordsComplete));

        // copy / reply / delete a comment
        add(screen.getCommentClickStream()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCommentAction, this::onLoadError));

        // No scheduler switch here, so onMsgClick runs on whatever thread the adapter emits on.
        add(screen.getClickStream()
                .subscribe(this::onMsgClick));

        // This is an RxJava 1 stream (it uses the rx.android scheduler), so its subscription goes
        // into the container directly rather than through add.
        disposable.add(model.observeAlbum()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMediaSelected, this::onError, SharedAlbumFeedDetailActivity::noOpVoid));
    }

    /**
     * Wraps an RxJava 2 Disposable in an RxJava 1 Subscription whose unsubscribe calls dispose, so
     * both kinds can live in the same container.
     */
    private void add(Disposable d) {
        disposable.add(Subscriptions.create(d::dispose));
    }

    /**
     * Only logs the analytics event; the emitted Boolean is ignored.
     */
    static void logClickLove(Boolean aBoolean) throws Exception {
        Analytics2.logEvent("clickLove");
    }

    /**
     * The response body is unused; only the LAUD_FEED change is reported for this feed.
     */
    void onLaudSuccess(NSharedAlbumFeedLaudResponse data) throws Exception {
        model.notifyFeedChanged(feedId, SessionStreamModel.LAUD_FEED);
    }

    void onLaudError(Throwable e) throws Exception {
        ToastUtils.show(this, e.getMessage());
        e.printStackTrace();
        // Rebuilds all chains because the like chain has terminated with this error.
        subscribe();
    }

    ObservableSource<N1DataResponse> sendComment(String content) throws Exception {
        // A non-null replyTo turns the send into a reply addressed to that user's id.
        return replyTo == null ? model.sendComment(sharedAlbumId, feedId, content) : model.replyComment(sharedAlbumId, feedId, content, replyTo.id);
    }

    /**
     * After a successful send the input and hint are reset and replyTo cleared, so the next send
     * is a plain comment again.
     */
    void onCommentSent(N1DataResponse data) throws Exception {
        screen.showKeyboard(this);
        model.notifyFeedChanged(feedId, SessionStreamModel.ADD_COMMENT);
        screen.clearInput();
        screen.setHint(getString(R.string.shared_album_feed_comment_hint));
        replyTo = null;
    }

    void onCommentError(Throwable e) throws Exception {
        // Server errors get their own handle() call before the common toast.
        if (e instanceof EPServerError) {
            ((EPServerError)e).handle();
        }
        ToastUtils.show(this, e.getMessage());
        e.printStackTrace();
        subscribe();
    }

    boolean isFeedMatch(Pair<Long, ?> comment) throws Exception {
        // The Long in the pair is unboxed and compared by value with feedId.
        return comment.first == feedId;
    }

    ObservableSource<FeedData> loadFeedDetail(Pair<Long, ?> ignored) throws Exception {
        // The pair's contents are ignored; the full detail is fetched again.
        return model.loadFeed(this, sharedAlbumId, feedId, FeedType.FEED_DETAIL);
    }

    void onFeedUpdated(FeedData feed) throws Exception {
        screen.setFeed(feed);
        model.updateNotifications(9);
        // The delete item is shown and enabled when the user owns either the current album item or
        // the feed, e.g. own media but someone else's feed still shows it.
        if (deleteItem != null) {
            final boolean owner = isOwnMedia(currentItem) || isOwnFeed(feed);
            deleteItem.setEnabled(owner);
            deleteItem.setVisible(owner);
        }
    }

    void onFeedLoadError(Throwable e) throws Exception {
        ToastUtils.show(this, e.getMessage());
        subscribe();
    }

    /**
     * The String argument is unused; the result is the presenter's confirmation, which is handed
     * the activity and runs on the main thread.
     */
    ObservableSource<Boolean> fetchComments(String medium) throws Exception {
        return model.confirmDelete(this);
    }

    /**
     * Filter predicate that lets only confirmed (true) answers through to the delete request.
     */
    static boolean isTrue(Boolean b) throws Exception {
        return b;
    }

    /**
     * The Boolean is always true after the filter and is ignored.
     */
    ObservableSource<NResponse> reloadFeed(Boolean num) throws Exception {
        return model.deleteFeed(sharedAlbumId, feedId);
    }

    static void onEmptyResult(NResponse response) throws Exception {}

    /**
     * Removes the entry from the presenter, confirms with a toast and closes the page.
     */
    void onFeedDeleted(NResponse data) throws Exception {
        model.removeFeed(feedId);
        ToastUtils.showRes(this, R.string.shared_album_feed_delete_success);
        finish();
    }

    void onDeleteError(Throwable e) throws Exception {
        ToastUtils.show(this, e.getMessage());
        subscribe();
    }

    /**
     * The clicked View is ignored; the click is logged and the feed's media are requested.
     */
    ObservableSource<Pair<List<Media>, Integer>> loadNarrowWords(View view) throws Exception {
        Analytics2.logEvent("clickNarrowWords");
        return model.loadFeedMedia(sharedAlbumId, feedId);
    }

    /**
     * first carries the media list and second the next cursor, both passed on to the adapter.
     */
    void onCommentsLoaded(Pair<List<Media>, Integer> arg) throws Exception {
        screen.showPhotos(arg.first, arg.second);
    }

    void onRetryError(Throwable e) throws Exception {
        ToastUtils.show(this, e.getMessage());
        e.printStackTrace();
        subscribe();
    }

    static void onNarrowWordsComplete() throws Exception {}

    /**
     * second holds the menu id of the chosen action and is matched against the three comment
     * action ids.
     */
    void onCommentAction(Pair<NSharedAlbumFeedCommentData, Integer> arg)
            throws Exception {
        NSharedAlbumFeedCommentData data = arg.first;
        int action = arg.second;
        if (action == R.id.copy_comment) {
            Analytics2.logEventWithLabel("clickComment", "copy");
            if (data != null) {
                model.copyText(data.content);
                ToastUtils.showRes(this, R.string.shared_album_feed_comment_copy_success);
            } else {
                ToastUtils.showRes(this, R.string.shared_album_feed_comment_no_content);
            }
        } else if (action == R.id.reply_comment) {
            Analytics2.logEventWithLabel("clickComment", "reply");
            // With no comment data replyTo becomes null and the hint is left unchanged.
            replyTo = data != null ? data.creator : null;
            if (replyTo != null) {
                screen.showKeyboard(this);
                screen.setHint(getString(R.string.shared_album_feed_comment_reply_to, replyTo.name));
            }
        } else if (action == R.id.delete_comment) {
            Analytics2.logEventWithLabel("clickComment", "delete");
            if (data != null) {
                // Subscribed here outside the chains built in subscribe(), so a failure only
                // toasts and logs without rebuilding them.
                model.deleteComment(sharedAlbumId, feedId, data.commentId)
                        .subscribe(this::onCommentDeleted, this::onCommentDeleteError);
            }
        }
    }

    void onCommentDeleted(NResponse data) throws Exception {
        // Reports a change for this feed with a literal label rather than a SessionStreamModel
        // constant.
        model.notifyFeedChanged(feedId, "delete comment");
    }

    void onCommentDeleteError(Throwable e) throws Exception {
        ToastUtils.show(this, e.getMessage());
        e.printStackTrace();
    }

    void onLoadError(Throwable e) throws Exception {
        // Any error on the comment action stream rebuilds all chains.
        subscribe();
    }

    void onMsgClick(View view) throws Exception {
        Analytics2.logEvent("clickMsg");
        screen.showKeyboard(this);
        replyTo = null;
    }

    void onMediaSelected(Stream stream) {
        // Stored for the ownership check in the feed callbacks, then shown by the adapter.
        currentItem = stream;
        screen.setMedia(stream);
    }

    static void noOpVoid() {
    }

    void onError(Throwable t) {
        ToastUtils.showMessage(this, t.getMessage());
    }

    private boolean isOwnMedia(Stream stream) {
        if (stream == null) {
            return false;
        }
        // Ownership means the session uid equals the stream's owner.
        return model.session.getUid() == stream.owner;
    }

    public boolean isOwnFeed(FeedData feed) {
        // A missing feed or creator counts as not owned.
        if (feed == null || feed.creator == null) {
            return false;
        }
        return model.session.getUid() == feed.creator.id;
    }

    /**
     * One-time initial load of the detail; later refreshes come from the reload chain in
     * subscribe().
     */
    private Disposable subscribeFeed() {
        return model.loadFeed(this, sharedAlbumId, feedId, FeedType.FEED_DETAIL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFeedShown, this::onLoadFailure);
    }

    void onFeedShown(FeedData feed) throws Exception {
        // no content: leave the page
        if (feed.feedId == 0) {
            ToastUtils.show(getApplicationContext(), "内容已删除");
            finish();
            return;
        }
        // Hides any earlier network error view before showing the feed.
        screen.showError(false);
        screen.setFeed(feed);
        if (deleteItem != null) {
            final boolean owner = isOwnMedia(currentItem) || isOwnFeed(feed);
            deleteItem.setEnabled(owner);
            deleteItem.setVisible(owner);
        }
    }

    void onLoadFailure(Throwable e) throws Exception {
        // Only network errors switch the page to the error view; other errors just toast, and
        // neither case rebuilds the chains.
        if (e instanceof EPError && ((EPError) e).isNetworkError()) {
            screen.showError(true);
        }
        ToastUtils.show(this, e.getMessage());
    }

    @Override
    public RectProvider getRectProvider() {
        // Gives the preview the on-screen bounds of a Media item from the adapter; any other item
        // yields null.
        return new RectProvider() {
            @Override
            public Rect getItemRect(Object item) {
                if (item instanceof Media) {
                    return screen.getMediaRect((Media) item);
                } else {
                    return null;
                }
            }

            @Override
            public void scrollToItem(Object item) {
                if (item instanceof Media) {
                }
            }
        };
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_feed_detail, menu);
        deleteItem = menu.findItem(R.id.delete_feed);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // super is called but its result is ignored; only the delete item is handled here.
        super.onOptionsItemSelected(item);
        final int itemId = item.getItemId();
        if (itemId == R.id.delete_feed) {
            // Hands a fixed label to the adapter's requestDelete; the delete chain reads the
            // adapter's deleteRequests through getTextStream.
            screen.setDraft("delete from menu");
            return true;
        }
        return false;
    }
}
