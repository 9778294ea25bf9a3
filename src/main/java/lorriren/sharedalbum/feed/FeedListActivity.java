/*
 * Shows the feed of one shared album (a stream) named by the "stream_id" intent extra. It hosts a
 * FeedListFragment, uses a FeedListScreen for the views and a FeedListPresenter for the data.
 * onCreate checks the id, adds the fragment, builds the screen and presenter, then subscribes to
 * presenter streams, screen clicks and PostRepository upload results, collecting the subscriptions
 * in disposable. Stream-name, stream-id and refresh emissions, and every onResume, each open a new
 * subscription to presenter.getStreamObservable(), and its stream is bound to the screen. Menu
 * items, the add button and refresh callbacks start posting, inviting, settings or feed refreshes,
 * while public methods let other code drive the add icon, fab and badge.
 */
package lorriren.sharedalbum.feed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.Analytics2;
import io.reactivex.functions.Consumer;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.Subscriptions;
import lorriren.ServiceLocator2;
import lorriren.WindowUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.ToastUtils;
import lorriren.model.data.Stream;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.module.service.StreamService;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.post.PickBeforePostActivity;
import lorriren.sharedalbum.post.PostRepository;
import lorriren.sharedalbum.post.PostResult;
import lorriren.sharedalbum.setting.SharedAlbumSettingActivity;

import java.util.Collection;
import java.util.Iterator;

public class FeedListActivity extends BaseActivity2<FeedListPresenter, FeedListScreen> {
    /**
     * Checked by every guard in this class: when PatchProxy.isSupport reports a redirect for a
     * method, the call goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in onCreate from the intent, then read by the fragment arguments, presenter,
     * screen, menu actions and getStreamId.
     */
    private long streamId;
    Fragment contentFragment;
    /**
     * False until onPrepareOptionsMenu first runs, so that first preparation is not tracked as
     * "clickMore".
     */
    private boolean menuPrepared = false;
    /**
     * Null until onCreateOptionsMenu runs, which is why setAddIcon checks it.
     */
    private MenuItem addMenuItem;
    /**
     * Makes analyticEnterStream fire at most once per activity instance, for the first stream
     * loaded through loadStreamByName.
     */
    private boolean analyticsEntered = false;

    @Override
    @SuppressLint("AutoDispose")
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8218, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8218, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feed_list);
        ButterKnife.bind(this);

        // A missing extra yields -1. Both -1 and 0 count as no stream, and the activity finishes
        // before the fragment, screen or presenter are built.
        streamId = getIntent().getLongExtra("stream_id", -1);
        if (streamId == -1 || streamId == 0) {
            ToastUtils.showToast(this, R.string.error_invalid_intent);
            finish();
            return;
        }

        // Must run before the screen is built, because FeedListScreen receives contentFragment.
        initFragment();

        screen = new FeedListScreen(this, contentFragment, streamId);
        presenter = new FeedListPresenter(this, streamId);

        setToolbar(true, 0);

        /* presenter in */
        disposable.add(Subscriptions.create(presenter.getStreamNameObservable().subscribe(createStringObserver(), throwable -> {
        }, () -> {
        })::dispose));
        // The name subscription above is an RxJava 2 Disposable, so its dispose is wrapped with
        // Subscriptions.create to go into disposable. Stream-id and refresh-id emissions both
        // reload the stream, and loadStreamById ignores the emitted id.
        connect(presenter.getStreamIdObservable(), createLongObserver());
        connect(presenter.getRefreshStreamIds(), createLongObserver());

        /* screen in */
        disposable.add(screen.getRefreshObservable().subscribe(view -> onRefreshViewClicked(view)));
        // bind upload status
        disposable.add(Subscriptions.create(PostRepository.getInstance()
                .getPosts(streamId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPostsLoaded)::dispose));

        // Clicks on the screen's add view go to onAddFeedClicked. Errors and completion are
        // ignored.
        disposable.add(screen.viewClickSubject.subscribe(view -> onAddFeedClicked(view), throwable -> {
        }, () -> {
        }));

        WindowUtils.fitWindow(getWindow());
    }

	/**
	 * Gets each upload result list for this stream on the Android main thread, because onCreate
	 * observes PostRepository.getPosts on mainThread. The whole list goes to the screen first,
	 * then the feed is refreshed once if any result has code 3. For example, codes [1, 3, 3] bind
	 * three results and refresh once, since the loop breaks at the first match. An empty list
	 * triggers no refresh.
	 */
	final void onPostsLoaded(Collection resultList) throws Exception {
		screen.bindUploadingStatus(resultList);
		Iterator it = resultList.iterator();

		while (it.hasNext()) {
			// The cast expects every element to be a PostResult. Any other type throws
			// ClassCastException.
			PostResult result = (PostResult) it.next();
			if (result.code == 3) {
				presenter.refreshFeed();
				break;
			}
		}

	}

    @Override
    @SuppressLint("AutoDispose")
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8219, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Emits one value to the string consumer, so each resume subscribes to the stream
        // observable again and rebinds the album. loadStreamByName ignores the emitted value.
        io.reactivex.Observable.just("")
                .subscribe(createStringObserver(), throwable -> {
                }, () -> {
                });
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8220, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    private void initFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8221, new Class[0], Void.TYPE);
            return;
        }
        // add fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment gets a reference back to this activity before the transaction is committed.
        contentFragment = FeedListFragment.newInstance();
        ((FeedListFragment) contentFragment).setActivity(this);
        transaction.replace(R.id.feed_list_layout, contentFragment, FeedListFragment.TAG);
        transaction.commit();

        // The stream id reaches the fragment through its arguments under
        // FeedListFragment.KEY_STREAM_ID.
        Bundle arguments = new Bundle();
        arguments.putLong(FeedListFragment.KEY_STREAM_ID, streamId);
        contentFragment.setArguments(arguments);
    }

    /**
     * Returns an RxJava 2 Consumer that calls loadStreamByName. It is used for the stream-name
     * observable and in onResume.
     */
    private Consumer<String> createStringObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8222, new Class[0], Consumer.class) ? (Consumer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8222, new Class[0], Consumer.class) : this::loadStreamByName;
    }

    /**
     * The argument is ignored. Each call makes a new subscription to
     * presenter.getStreamObservable, observed on the main thread so that bindAlbum runs there.
     */
    final void loadStreamByName(String unused) throws Exception {
        presenter.getStreamObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    // Each anonymous observer has its own redirect field, separate from the
                    // activity's.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object o) {
                        onStreamLoaded((Stream) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 8245, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 8245, new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            // String.valueOf turns a null message into the text "null" before
                            // logging.
                            Log.e("FeedListActivity", String.valueOf(e.getMessage()));
                        }

                    }

                    public void onStreamLoaded(Stream stream) {
                        if (PatchProxy.isSupport(new Object[]{stream}, this, changeQuickRedirect, false, 8246, new Class[]{Stream.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{stream}, this, changeQuickRedirect, false, 8246, new Class[]{Stream.class}, Void.TYPE);
                        } else {
                            // Only this name-driven path reports entering the stream, and only for
                            // the first stream it loads.
                            if (!analyticsEntered) {
                                ServiceLocator2.getService(StreamService.class).analyticEnterStream(stream);
                                analyticsEntered = true;
                            }

                            FeedListActivity.this.screen.bindAlbum(stream);
                        }

                    }
                });
    }

    /**
     * Returns an RxJava 1 Action1 that calls loadStreamById, passed to connect with the stream-id
     * and refresh-id observables.
     */
    private Action1<Long> createLongObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8223, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8223, new Class[0], Action1.class) : this::loadStreamById;
    }

    /**
     * Does the same load and bind as loadStreamByName but without analytics, and the Long value is
     * not used.
     */
    final void loadStreamById(Long unused) {
        presenter.getStreamObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onNext(Object o) {
                        onStreamLoaded((Stream) o);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 8247, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 8247, new Class[]{Throwable.class}, Void.TYPE);
                        } else {
                            Log.e("FeedListActivity", String.valueOf(e.getMessage()));
                        }
                    }

                    public void onStreamLoaded(Stream stream) {
                        if (PatchProxy.isSupport(new Object[]{stream}, this, changeQuickRedirect, false, 8248, new Class[]{Stream.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{stream}, this, changeQuickRedirect, false, 8248, new Class[]{Stream.class}, Void.TYPE);
                        } else {
                            FeedListActivity.this.screen.bindAlbum(stream);
                        }

                    }
                });
    }

    /**
     * 相关点击事件
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 8224, new Class[]{Menu.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 8224, new Class[]{Menu.class}, Boolean.TYPE);
        }

        getMenuInflater().inflate(R.menu.feed_list_menu, menu);
        // Keeps the first item of feed_list_menu so setAddIcon can change its icon later.
        addMenuItem = menu.getItem(0);
        return true;
    }

    /**
     * Calls made before the menu is created do nothing, because addMenuItem is still null.
     */
    public void setAddIcon(int iconId) {
        if (PatchProxy.isSupport(new Object[]{iconId}, this, changeQuickRedirect, false, 8225, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{iconId}, this, changeQuickRedirect, false, 8225, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        if (addMenuItem != null) {
            addMenuItem.setIcon(iconId);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, 8226, new Class[]{Menu.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, 8226, new Class[]{Menu.class}, Boolean.TYPE);
        } else {
            // Android calls this each time the options menu is prepared, and every call after the
            // first is tracked as "clickMore".
            if (menuPrepared) {
                Analytics2.track("clickMore");
            }

            menuPrepared = true;
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 8227, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 8227, new Class[]{MenuItem.class}, Boolean.TYPE);
        }

        int id = item.getItemId();
        // The add action matches onAddFeedClicked: it tracks "addFeed" and opens
        // PickBeforePostActivity for this stream.
        if (id == R.id.action_add) {
            Analytics2.track("addFeed");
            startActivity(PickBeforePostActivity.createIntent(streamId));
            return true;
        } else if (id == R.id.action_share) {
            Analytics2.track("clickInvite");
            ServiceLocator2.getService(SharedAlbumService.class).gotoInvite(this, streamId);
            return true;
        } else if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SharedAlbumSettingActivity.class);
            // Uses the same "stream_id" key that onCreate reads, so the settings screen opens for
            // this stream.
            intent.putExtra("stream_id", streamId);
            this.startActivity(intent);
            return true;
        } else {
            // Items not handled here fall back to the base activity.
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reached from clicks on screen.viewClickSubject, subscribed in onCreate.
     */
    final void onAddFeedClicked(View button) {
        Analytics2.track("addFeed");
        Intent intent = PickBeforePostActivity.createIntent(streamId);
        startActivity(intent);
    }

    /**
     * Installed as the success callback by onRefreshViewClicked. The screen stops its refresh
     * indicator after a delay, then a success toast and a debug log follow.
     */
    final void onRefreshSuccess(Object unused) throws Exception {
        screen.stopRefreshDelayed();
        ToastUtils.showToast(this, "刷新成功");
        Logger2.debug("FeedListActivity", "刷新成功");
    }

    /**
     * Failure counterpart of onRefreshSuccess. It stops the indicator the same way, then shows a
     * failure toast and log line.
     */
    final void onRefreshFailure(Throwable e) throws Exception {
        screen.stopRefreshDelayed();
        ToastUtils.showToast(this, "刷新失败");
        Logger2.debug("FeedListActivity", "刷新失败");
    }

    final void onRefreshViewClicked(View view) {
        // Callbacks are set only when the clicked view is a SwipeRefreshLayout and the hosted
        // fragment is a FeedFragment. Otherwise only a debug line is logged.
        if (!(view instanceof SwipeRefreshLayout) || !(contentFragment instanceof FeedFragment)) {
            Logger2.debug("FeedListActivity", "current view is not a SwipeRefreshLayout!");
            return;
        }
        ((FeedFragment) contentFragment).setRefreshCallbacks(result -> onRefreshSuccess(result), throwable -> onRefreshFailure(throwable));
    }

    public long getStreamId() {
        return streamId;
    }

    public void showFab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8228, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8228, new Class[0], Void.TYPE);
        } else {
            // showFab, hideFab and isFabShown all act on screen.fabAdd, so they need onCreate to
            // have built the screen first.
            screen.fabAdd.show();
        }
    }

    public void hideFab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8229, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8229, new Class[0], Void.TYPE);
        } else {
            screen.fabAdd.hide();
        }
    }

    public boolean isFabShown() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8230, new Class[0], Boolean.TYPE) ? (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8230, new Class[0], Boolean.TYPE) : screen.fabAdd.isShown();
    }

    public void setBadge(int badgeNum) {
        if (PatchProxy.isSupport(new Object[]{badgeNum}, this, changeQuickRedirect, false, 8231, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{badgeNum}, this, changeQuickRedirect, false, 8231, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Passes the badge number to the screen as its unread count.
            screen.setUnreadCount(badgeNum);
        }
    }
}
