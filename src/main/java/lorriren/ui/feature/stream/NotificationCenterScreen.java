/*
 * Shows a paged list of notification messages. The constructor binds the views, builds an
 * AlbumPresenter and a MessageAdapter, wires the toolbar back button, and then initViews hooks up
 * the list's bottom-load event. Callers supply pages through setMessages, which replaces the list,
 * and appendMessages, which adds to it. Both store the next page key and the hasMore flag. The
 * bottom-load handler reads these to decide whether to emit a load-more request or end the loading
 * state. Outside code watches clicks and load requests through the getters and reports completion
 * through finishRefresh and finishLoadMore, whose subjects reset the refresh and bottom-load
 * indicators.
 */
package lorriren.ui.feature.stream;

import android.app.Activity;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.NotificationMessage;
import lorriren.presentation.media.album.AlbumPresenter;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NotificationCenterScreen extends BaseScreen {
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.list_feed_recyclerview)
    LoadMoreRecyclerView recyclerView;
    private Context context;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_feed_list)
    View emptyFeedView;
    public rx.subjects.PublishSubject<Void> refreshSignal = rx.subjects.PublishSubject.create();
    /**
     * Emits the stored next page key whenever the list hits bottom and another page exists.
     */
    public rx.subjects.PublishSubject<String> loadMoreRequests = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> refreshDone = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> loadMoreDone = rx.subjects.PublishSubject.create();
    private List<NotificationMessage> messages = new ArrayList<>();
    /**
     * Starts null, so a bottom-load event before any page arrives only ends the loading state.
     */
    private String nextPageKey = null;
    private boolean hasMore = true;

    private AlbumPresenter presenter;
    private final MessageAdapter adapter;

    public NotificationCenterScreen(Activity activity, long userId, View rootView, com.bumptech.glide.RequestManager glideRequests) {
        // Must run before the toolbar and list are touched below, because those fields are filled
        // here.
        ButterKnife.bind(this, rootView);
        context = activity;

        presenter = new AlbumPresenter(context);

        adapter = new MessageAdapter(context, userId, presenter, glideRequests);

        toolbar.setTitle(R.string.notification_center);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        initViews();
    }

    /**
     * list must be non-null because size() is called before the null check in appendMessages; the
     * empty view shows only for a zero-size page.
     */
    public void setMessages(List<NotificationMessage> list, String nextPageKey, boolean hasMore) {
        messages.clear();

        if (list.size() > 0) {
            emptyFeedView.setVisibility(View.GONE);
        } else {
            emptyFeedView.setVisibility(View.VISIBLE);
        }
        // After the clear, appending the first page leaves messages holding exactly this page, and
        // the key and hasMore values come from it.
        appendMessages(list, nextPageKey, hasMore);
    }

    /**
     * A null list is ignored entirely, so the stored key, hasMore and adapter state stay as they
     * were.
     */
    public void appendMessages(List<NotificationMessage> list, String nextPageKey, boolean hasMore) {
        if (list != null) {
            messages.addAll(list);
            // The adapter is handed this screen's own accumulated list each time, then told the
            // whole data set changed.
            adapter.setMessages(messages);
            adapter.notifyDataSetChanged();
            this.hasMore = hasMore;
            this.nextPageKey = nextPageKey;
            adapter.setHasMore(hasMore);
        }
    }

    public rx.Observable<Long> getItemIdClicks() {
        return adapter.avatarClicks;
    }

    public rx.Observable<NotificationMessage> getItemClicks() {
        return adapter.messageClicks;
    }

    public rx.Observable<Void> getRefreshSignal() {
        return refreshSignal;
    }

    public void finishRefresh() {
        refreshDone.onNext(null);
    }

    public void finishLoadMore() {
        loadMoreDone.onNext(null);
    }

    public rx.Observable<String> getLoadMoreRequests() {
        return loadMoreRequests;
    }

    private void initViews() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(null);

        recyclerView.setAdapter(adapter);
        adapter.setHasMore(true);
        adapter.setLoadFlags(16);

        // Pull-to-refresh is disabled, so the spinner shows only if other code starts it, and
        // refreshDone stops it.
        swipeRefreshLayout.setEnabled(false);

        // Request the next page when there is one, otherwise end the load-more state
        recyclerView.bottomLoadEvent.subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // For example, after appendMessages(page, "", true) the empty key ends loading
                // even though hasMore is true.
                if (TextUtils.isEmpty(nextPageKey) || !hasMore) {
                    recyclerView.bottomFinishedEvent.onNext(null);
                } else {
                    loadMoreRequests.onNext(nextPageKey);
                }
            }
        });

        // finishRefresh emits here to hide the swipe refresh spinner.
        refreshDone.subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // finishLoadMore emits here to end the list's bottom-loading state.
        loadMoreDone.subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                recyclerView.bottomFinishedEvent.onNext(null);
            }
        });
    }

}
