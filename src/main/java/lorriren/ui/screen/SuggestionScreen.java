/*
 * Drives the suggestion list. It binds a load-more list view, wires it to a SuggestionAdapter, and
 * lets the user swipe items away, which the adapter records as ignored. Callers fill the list
 * through setFeeds and addFeeds, remove single items, and open detail dialogs whose save or ignore
 * result removes the matching item. The adapter's card events and the list's bottom-load and
 * bottom-finished streams are handed out so a presenter can load further pages and signal when a
 * page is done.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;

import lorriren.activity.StreamInviteActivity;
import lorriren.model.data.Feed;
import lorriren.model.data.Introduction;
import lorriren.model.data.NewFeed;
import lorriren.model.data.Stream;
import lorriren.ui.Screen;
import lorriren.ui.adapter.SuggestionAdapter;
import lorriren.ui.dialog.ExpandSuggestionDialog;
import lorriren.ui.dialog.ExpandSuggestionPeopleDialog;
import lorriren.ui.widget.CardStackView.CardEvent;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.util.NavUtils;

import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class SuggestionScreen extends Screen {
    Activity activity;
    private RequestManager requestManager;

    @Bind(R.id.list) public LoadMoreRecyclerView listView;

    public SuggestionAdapter adapter;

    public SuggestionScreen(Activity activity, View view, RequestManager requestManager) {
        this.activity = activity;
        this.requestManager = requestManager;
        ButterKnife.bind(this, view);

        // Swipe-to-dismiss setup: items can be swiped toward the start edge but never dragged to a
        // new place.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int p = viewHolder.getAdapterPosition();
                // The first row (position 0) gets no flags, so it cannot be swiped; every other
                // row can be swiped toward the start.
                return p == 0 ? 0 : makeMovementFlags(0, ItemTouchHelper.START);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {
                // Reordering is not supported, so any move is refused.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The callback reads the adapter field, which the constructor assigns further
                // down; swipes only arrive after attachToRecyclerView, so the field is set by
                // then.
                adapter.ignoreItem(viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY, int actionState, boolean isCurrentlyActive) {

                // Fade the item out as it is swiped away
                final float ALPHA_FULL = 1.0f;
                // Alpha falls linearly with swipe distance: for an item 1000 px wide and dX of
                // -250, alpha is 1 - 250/1000 = 0.75, reaching 0 at full width.
                float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getMeasuredWidth();
                viewHolder.itemView.setAlpha(alpha);

                // The default drawing still runs, so the item is translated by dX while it fades.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        });


        listView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SuggestionAdapter(activity, requestManager, itemTouchHelper);
        // The list starts out assuming more pages exist; callers switch this off through
        // setHasMore when loading ends.
        adapter.setHasMore(true);
        adapter.setLoadFlags(16);
        listView.setAdapter(adapter);

        // Attaching comes last, after the layout manager and adapter are set and the adapter field
        // used by the swipe callback is assigned.
        itemTouchHelper.attachToRecyclerView(listView);
    }

    @OnClick(R.id.search) void onSearchClicked(View view) {
        NavUtils.gotoSearchSuggestions(view.getContext(), "");
    }

    public void setFeeds(List<NewFeed> feeds) {
        adapter.setFeeds(feeds);
    }

    public void addFeeds(List<NewFeed> feeds) {
        adapter.addFeeds(feeds);
    }

    public void removeItem(Feed feed) {
        adapter.removeFeed(feed);
    }

    public void removeItem(Introduction intro) {
        adapter.removeIntroduction(intro);
    }

    public void expandFeed(Feed feed, Rect rect) {
        ExpandSuggestionDialog expandSuggestionDialog = new ExpandSuggestionDialog(activity);
        expandSuggestionDialog.setFeed(feed, requestManager, rect, new ExpandSuggestionDialog.OnSaveListener() {
            @Override
            public void onSaveSuccess(Feed feed) {
                // Saving and ignoring from the dialog both take the feed off the list.
                removeItem(feed);
            }

            @Override
            public void onIgnoreSuccess(Feed feed) {
                removeItem(feed);
            }
        });
        expandSuggestionDialog.show();
    }

    public void expandPeople(Feed feed, Rect rect) {
        ExpandSuggestionPeopleDialog expandSuggestionPeopleDialog = new ExpandSuggestionPeopleDialog(activity);
        expandSuggestionPeopleDialog.setFeed(feed, requestManager, rect, new ExpandSuggestionPeopleDialog.OnSaveListener() {
            @Override
            public void onSaveSuccess(Feed feed, Stream stream) {
                removeItem(feed);
                // After a save the feed is removed and the stream invite screen opens for the
                // stream the dialog returned.
                StreamInviteActivity.go(activity, stream.id);
            }

            @Override
            public void onIgnoreSuccess(Feed feed) {
                removeItem(feed);
            }
        });
        expandSuggestionPeopleDialog.show();
    }

    public Observable<CardEvent> cardEvent() {
        return adapter.cardEvent;
    }

    public Observable<Void> bottomActionEvent() {
        return listView.bottomLoadEvent;
    }

    /**
     * The subject itself is returned so the caller can emit into it to tell the list that a bottom
     * load has finished.
     */
    public PublishSubject<Void> finishBottomActionEvent() {
        return listView.bottomFinishedEvent;
    }

    public void setHasMore(boolean hasMore) {
        adapter.setHasMore(hasMore);
    }
}
