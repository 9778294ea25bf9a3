/*
 * Shows one album's feeds in pages of 16 through a FeedListFragmentScreen; all server work goes
 * through the hosting FeedListActivity's presenter. onActivityCreated reads the album id, wires
 * the screen's load-more signal and the presenter's refresh and album streams, then loads the
 * first page. loadPage keeps the next-page cursor that load-more uses. Row actions arrive through
 * FeedActionListener: a laud, a sent comment or a confirmed delete goes to the server, and the row
 * is then reloaded or removed. Every subscription lives in one of two composites, which
 * onDestroyView clears.
 */
package lorriren.sharedalbum.feed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NSharedAlbumFeedData;
import lorriren.sharedalbum.R;
import rx.subscriptions.CompositeSubscription;

/**
 * The feed list of the album page: the album's feeds a page at a time, refreshed on the page's
 * pull and on the presenter's request, with the rows' laud, comment and delete actions sent to the
 * server through the page's presenter.
 */
public class FeedListFragment extends Fragment implements FeedFragment, FeedActionListener {
    public static final String TAG = "FeedListFragment";
    /**
     * Argument key under which the album id is read; if the key is missing, the id reads as 0.
     */
    public static final String KEY_STREAM_ID = "stream_id";
    private static final int PAGE_SIZE = 16;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Must be set through setActivity before onActivityCreated, because presenter() reads this
     * activity's presenter field.
     */
    private FeedListActivity activity;
    private FeedListFragmentScreen screen;
    private long albumId;
    /**
     * Cursor of the next page; null before the first page loads and once the last page has loaded.
     */
    private String next;
    /**
     * The feed the comment box writes to, set by openComments; 0 until then.
     */
    private long commentFeedId;

    public static FeedListFragment newInstance() {
        return new FeedListFragment();
    }

    public void setActivity(FeedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feed_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment needs its arguments set when it is created; if getArguments() returns null,
        // this line throws a NullPointerException.
        albumId = getArguments().getLong(KEY_STREAM_ID);
        screen = new FeedListFragmentScreen(this, albumId);
        screen.setActionListener(this);
        screen.setSendCommentListener(v -> sendComment());
        // When load-more finds no cursor left, it only sends the refresh signal, so the list's
        // loading ends without a request past the last page.
        subscriptions.add(screen.getLoadMoreSignal().subscribe(v -> {
            if (next != null) {
                loadPage(next, null, null);
            } else {
                screen.getRefreshSignal().onNext(null);
            }
        }));
        subscriptions.add(presenter().getRefreshRequests().subscribe(v -> loadPage(null, null, null)));
        subscriptions.add(presenter().getStreamObservable()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(screen::setAlbum, e -> { }));
        loadPage(null, null, null);
    }

    private FeedListPresenter presenter() {
        return activity.presenter;
    }

    /** Loads a page (the first for a null cursor: it replaces the rows) and ends the list's loading. */
    private void loadPage(String cursor, Consumer<Object> onSuccess, Consumer<Throwable> onError) {
        disposables.add(presenter().loadFeeds(cursor, PAGE_SIZE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    next = page.next;
                    // A null cursor means the first page: its rows replace the list and bring the
                    // unread count. Later pages are appended.
                    if (cursor == null) {
                        screen.setItems(page.items, page.unreadCount);
                    } else {
                        screen.addItems(page.items, 0);
                    }
                    // Sent on success and on failure alike, so the list's loading always ends.
                    screen.getRefreshSignal().onNext(null);
                    if (onSuccess != null) {
                        onSuccess.accept(page);
                    }
                }, e -> {
                    screen.getRefreshSignal().onNext(null);
                    // If the caller passed an error callback, it is used instead of the toast.
                    if (onError != null) {
                        onError.accept(e);
                    } else {
                        ToastUtils.show(getActivity(), e.getMessage());
                    }
                }));
    }

    /** Shows the feed as the server has it now. */
    private void reloadFeed(long feedId) {
        disposables.add(presenter().loadFeed(getActivity(), albumId, feedId, FeedType.FEED_LIST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feed -> screen.updateItem(feed, false), this::showError));
    }

    private void showError(Throwable e) {
        ToastUtils.show(getActivity(), e.getMessage());
    }

    private void sendComment() {
        String text = screen.getCommentText();
        // Copied before the request, so a later openComments for another feed cannot change which
        // feed gets reloaded.
        long feedId = commentFeedId;
        disposables.add(presenter().sendComment(albumId, feedId, text)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    screen.clearComment();
                    screen.hideCommentInput();
                    // Reloads the feed from the server so the row shows the new comment as the
                    // server stored it.
                    reloadFeed(feedId);
                }, this::showError));
    }

    @Override
    public void setRefreshCallbacks(Consumer<Object> onSuccess, Consumer<Throwable> onError) {
        // Loads the first page at once and hands the page or the failure to the callbacks; a
        // failure handled this way is not toasted.
        loadPage(null, onSuccess, onError);
    }

    @Override
    public void scrollToTop() {
        screen.scrollToTop();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until onActivityCreated has built the screen.
        return screen != null && screen.canScroll(direction);
    }

    @Override
    public Consumer<Boolean> stateConsumer(long feedId) {
        // Each value sends a laud or takes it back. The row is reloaded afterwards so its
        // laudators match the server.
        return laud -> disposables.add(presenter().laudFeed(albumId, feedId, laud)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> reloadFeed(feedId), this::showError));
    }

    @Override
    public void openComments(long feedId) {
        commentFeedId = feedId;
        screen.showCommentInput("", getString(R.string.shared_album_feed_comment_hint));
    }

    @Override
    public void like(long feedId) {
    }

    @Override
    public void share(long feedId) {
    }

    /** The row's delete: the feed goes once the user confirms. */
    @Override
    public void edit(long feedId) {
        // confirmDelete emits only on the dialog's positive button and at most once, so a
        // dismissed dialog sends no delete.
        disposables.add(presenter().confirmDelete(getActivity())
                .flatMap(yes -> presenter().deleteFeed(albumId, feedId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> screen.deleteFeed(feedId), this::showError));
    }

    @Override
    public void updateLikes(Pair pair, FeedContainer feedView, NSharedAlbumFeedData extra) {
    }

    /** A comment's menu: its copy puts the comment's text on the clipboard. */
    @Override
    public void addComment(long feedId, NSharedAlbumFeedCommentData comment, int action) {
        // Only the copy item is handled here; it puts the comment's content on the clipboard as
        // plain text.
        if (action == R.id.copy_comment) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, comment.content));
            ToastUtils.showRes(getActivity(), R.string.shared_album_feed_comment_copy_success);
        }
    }

    @Override
    public void onDestroyView() {
        // Uses clear rather than dispose: pending results no longer reach the destroyed screen,
        // yet both composites still accept subscriptions if the view is created again.
        disposables.clear();
        subscriptions.clear();
        if (screen != null) {
            screen.onDestroy();
        }
        super.onDestroyView();
    }
}
