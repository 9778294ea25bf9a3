/*
 * Drives a vertical list of notification messages with paged loading at the bottom. The screen
 * does not fetch data itself. It publishes requests on subjects, such as the next-page cursor on
 * loadMoreFeedEvent. Callers push results back through setNotificationList or
 * appendNotificationList and report completion with finishRefresh or finishLoadMore. The cursor
 * feedNextP and the hasMore flag, stored by each append, decide whether reaching the bottom asks
 * for another page or just closes the loader.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Message;
import lorriren.model.media.MediaLoader;
import lorriren.ui.Screen;
import lorriren.ui.adapter.MessageAdapter;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class NotificationCenterScreen extends Screen {

    @Bind(R.id.list_feed_recyclerview)
    LoadMoreRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_feed_list)
    View emptyFeedView;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Kept for init, which builds the layout manager with it after the constructor has set it.
     */
    private Context context;
    private final MessageAdapter messageAdapter;

    public PublishSubject<Void> refreshFeedEvent = PublishSubject.create();
    public PublishSubject<String> loadMoreFeedEvent = PublishSubject.create();
    /**
     * Emitting on these finish subjects runs the subscribers that init registers, so the
     * constructor must call init before they are used.
     */
    public PublishSubject<Void> finishRefreshAnimation = PublishSubject.create();
    public PublishSubject<Void> finishLoadMoreEvent = PublishSubject.create();
    private MediaLoader mediaLoader;
    private List<Message> msgList = new ArrayList<>();
    /**
     * Cursor for the next page. It is null until an append supplies one, and a null or empty value
     * stops paging.
     */
    String feedNextP = null;
    boolean hasMore = true;

    public NotificationCenterScreen(Activity context, long token, View root, RequestManager requestManager) {
        // Binding must come first, because the toolbar calls below and init both dereference the
        // bound fields.
        ButterKnife.bind(this, root);
        this.context = context;

        mediaLoader = new MediaLoader(context);
        messageAdapter = new MessageAdapter(context, token, mediaLoader, requestManager);
        toolbar.setTitle(R.string.notification_center);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onBackPressed();
            }
        });
        init();
    }

    /**
     * Replaces the whole list. It clears the accumulated messages, shows the empty view only when
     * the new page has no items, then reuses the append path to store the page and its cursor.
     */
    public void setNotificationList(List<Message> list, String nextP, boolean more) {
        msgList.clear();
        if (list.size() > 0)
            emptyFeedView.setVisibility(View.GONE);
        else
            emptyFeedView.setVisibility(View.VISIBLE);

        appendNotificationList(list, nextP, more);
    }

    public void appendNotificationList(List<Message> list, String nextP, boolean more) {
        // A null page is ignored, leaving the messages, cursor and hasMore flag as they were.
        if (list == null) {
            return;
        }
        msgList.addAll(list);

        // The adapter gets the same growing list each time and then a full refresh. For example,
        // two appends of 20 leave 40 messages in msgList.
        messageAdapter.setData(msgList);
        messageAdapter.notifyDataSetChanged();
        hasMore = more;
        feedNextP = nextP;
        messageAdapter.setHasMore(hasMore);
    }

    public Observable<Long> jumpToStreamEvent() {
        return messageAdapter.jumpStreamEvent;
    }

    public Observable<Message> jumpToPreviewEvent() {
        return messageAdapter.jumpPreviewEvent;
    }

    public Observable<Void> pullToRefreshEvent() {
        return refreshFeedEvent;
    }

    public void finishRefresh() {
        finishRefreshAnimation.onNext(null);
    }

    public void finishLoadMore() {
        finishLoadMoreEvent.onNext(null);
    }

    public Observable<String> loadMoreEvent() {
        return loadMoreFeedEvent;
    }

    private void init() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the full notifyDataSetChanged refreshes redraw rows without
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(this.messageAdapter);
        // Starts by assuming more data until the first appended page sets the real flag.
        messageAdapter.setHasMore(true);
        messageAdapter.setLoadFlags(16);

        // The swipe gesture is turned off, so the spinner is only ever stopped here through
        // finishRefresh.
        swipeRefreshLayout.setEnabled(false);
        recyclerView.bottomLoadEvent.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // With no cursor or no further pages, the bottom loader is closed at once.
                // Otherwise the cursor goes out and the loader stays open until finishLoadMore
                // fires.
                if (TextUtils.isEmpty(feedNextP) || !hasMore) {
                    recyclerView.bottomFinishedEvent.onNext(null);
                } else {
                    loadMoreFeedEvent.onNext(feedNextP);
                }
            }
        });

        finishRefreshAnimation.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        finishLoadMoreEvent.subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                recyclerView.bottomFinishedEvent.onNext(null);
            }
        });
    }
}
