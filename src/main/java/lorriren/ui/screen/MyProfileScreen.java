/*
 * Builds the current user's profile screen from a root view. It binds the toolbar and a
 * LoadMoreRecyclerView from that root, sends the back arrow to the activity's back handling, and
 * shows a MyProfileAdapter that uses the given Glide RequestManager. Profile data and stream
 * entries go through setter methods to the adapter, and navigation events come back out of the
 * adapter. Paging comes from the list: loadMoreEvent reports that the bottom was reached, and the
 * caller signals through finishLoadMoreEvent that loading is done.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.api.response.NUserProfile;
import lorriren.model.data.StreamEntry;
import lorriren.ui.Screen;
import lorriren.ui.adapter.MyProfileAdapter;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public final class MyProfileScreen extends Screen {
    private final Context context;

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.listview) LoadMoreRecyclerView listView;

    private MyProfileAdapter adapter;

    public MyProfileScreen(@NonNull final Activity activity, @NonNull View root, RequestManager glide) {
        // The context comes from the root view rather than the activity, and it is used for the
        // adapter and the layout manager.
        this.context = root.getContext();
        ButterKnife.bind(this, root);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // The adapter must exist before init, because init attaches it to the list.
        this.adapter = new MyProfileAdapter(this.context, glide);
        init();
    }

    public void setUser(NUserProfile user) {
        adapter.setUser(user);
    }

    public void setStreamEntrys(List<StreamEntry> streamEntrys) {
        adapter.setStreamEntrys(streamEntrys);
    }

    /**
     * New entries go to appendFeeds and are added after the current ones, whereas setStreamEntrys
     * passes a whole list.
     */
    public void appendStreamEntrys(List<StreamEntry> streamEntrys) {
        adapter.appendFeeds(streamEntrys);
    }

    public Observable<Long> gotoSearchResultEvent() {
        return adapter.gotoSearchResultEvent;
    }

    /**
     * The event comes from the list, not the adapter, and fires when scrolling reaches the bottom.
     */
    public Observable<Void> loadMoreEvent() {
        return listView.bottomLoadEvent;
    }

    /**
     * This is returned as a PublishSubject so the caller can emit into it once a page has loaded.
     */
    public PublishSubject<Void> finishLoadMoreEvent() {
        return listView.bottomFinishedEvent;
    }

    public Observable<Long> gotoStreamEvent() {
        return adapter.gotoStreamEvent;
    }

    private void init() {
        this.listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Setting the item animator to null turns off RecyclerView's default change animations for
        // this list.
        this.listView.setItemAnimator(null);
        this.listView.setAdapter(adapter);
        // The adapter starts out assuming more entries can be loaded, before any page has arrived.
        adapter.setHasMore(true);
        adapter.setLoadFlags(16);
    }

}
