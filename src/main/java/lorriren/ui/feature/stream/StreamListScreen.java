/*
 * Runs the list of the user's streams inside a given view: it binds the views, sets up a
 * StreamListAdapter and shows a progress view until the first groups arrive. setGroups and
 * setStreams keep copies and pass both to the adapter through updateContent, which also shows or
 * hides the empty-list view. Taps on the add button open a menu whose choices go out through
 * public subjects. While the screen is visible, scrolling pushes each newly revealed row to
 * visibleItemSubject, and onShow and onHide turn that reporting on and off, so no row is reported
 * before onShow.
 */
package lorriren.ui.feature.stream;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.PendingStream;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.CardStackView;
import lorriren.ui.widget.popup.MenuPopup;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class StreamListScreen extends BaseScreen {
    @BindView(R.id.list)
    RecyclerView listView;

    @BindView(R.id.empty_stream_list)
    View emptyStreamListView;

    @BindView(R.id.create_stream_link)
    View createStreamLink;

    @BindView(R.id.progress)
    View progressView;

    @BindView(R.id.contacts_btn)
    View contactsBtn;

    @BindView(R.id.add_btn)
    View addBtn;

    private StreamListAdapter adapter;
    private Context context;

    /**
     * Public so callers can subscribe; each is handed null through a_ when its menu choice, or for
     * newStreamClicks the empty-page link, is used.
     */
    public PublishSubject<Void> newStreamClicks = PublishSubject.k();
    public PublishSubject<Void> newBabyStreamClicks = PublishSubject.k();
    public PublishSubject<Void> joinStreamClicks = PublishSubject.k();
    public PublishSubject<AbsStreamListAdapter.Row> visibleItemSubject = PublishSubject.k();

    private List<PendingStream> streams = new ArrayList<>();
    private List<StreamEntry> groups = new ArrayList<>();

    /**
     * loaded stays false until setGroups runs, which holds back both updateContent and
     * refreshIfLoaded.
     */
    private boolean loaded = false;
    private boolean empty = false;
    private boolean visible = false;
    /**
     * Bounds of the last reported window of rows; starting at Integer.MAX_VALUE and -1 makes the
     * first pass treat every visible row as new.
     */
    private int firstVisible = Integer.MAX_VALUE;
    private int lastVisible = -1;

    public StreamListScreen(View view) {
        context = view.getContext();
        ButterKnife.bind(this, view);
        setupList();
    }

    public void setRefreshing(boolean refreshing) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Only this setter marks the screen loaded, so streams set earlier are kept but shown only
     * once groups arrive.
     */
    public void setGroups(List<StreamEntry> groups) {
        this.groups = new ArrayList<>(groups);
        loaded = true;
        updateContent();
    }

    public void setStreams(List<PendingStream> streams) {
        this.streams = new ArrayList<>(streams);
        updateContent();
    }

    public Observable<Stream> getStreamClicks() {
        return adapter.streamClicks;
    }

    public Observable<CardStackView.CardAction> getCardEvents() {
        return adapter.cardClicks;
    }

    public void showNewStreamMenu(View view) {
        MenuPopup menu = new MenuPopup(context, view);
        menu.inflate(R.menu.new_stream);
        menu.setOnMenuItemClickListener(item -> onMenuItemClick(item));
        menu.show();
    }

    /**
     * Returns false whichever item was chosen; only the new-stream choice is also tracked with
     * Analytics.
     */
    boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_new_stream) {
            newStreamClicks.a_(null);
            Analytics.trackEvent("createGroup", "create");
        } else if (item.getItemId() == R.id.action_join_stream) {
            joinStreamClicks.a_(null);
        } else if (item.getItemId() == R.id.action_new_baby_stream) {
            newBabyStreamClicks.a_(null);
        }
        return false;
    }

    private void showAddMenu() {
        showNewStreamMenu(addBtn);
    }

    /**
     * Hides the progress view and replaces the adapter's data; the empty view is shown only when
     * both lists are empty.
     */
    private void updateContent() {
        if (!loaded) {
            return;
        }
        progressView.setVisibility(View.GONE);
        adapter.setData(groups, streams);
        if (groups.size() == 0 && streams.size() == 0) {
            emptyStreamListView.setVisibility(View.VISIBLE);
            empty = true;
        } else {
            emptyStreamListView.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // With no item animator, the full redraws from notifyDataSetChanged happen without change
        // animations.
        listView.setItemAnimator(null);

        adapter = new StreamListAdapter(context);
        listView.setAdapter(adapter);

        createStreamLink.setOnClickListener(view -> onEmptyCreateClick(view));
        contactsBtn.setOnClickListener(view -> Navigator.openContacts(view.getContext()));
        addBtn.setOnClickListener(view -> onAddClick(view));

        progressView.setVisibility(View.VISIBLE);
        // Every scroll event, however small, checks again which rows are visible.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                emitVisibleItems();
            }
        });

    }

    void onEmptyCreateClick(View view) {
        Analytics.trackEvent("createGroup", "emptyPage");
        newStreamClicks.a_(null);
    }

    void onAddClick(View v) {
        showAddMenu();
    }

    public void refreshIfLoaded() {
        if (loaded) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reports the rows already on screen right away, since no scroll may follow.
     */
    public void onShow() {
        visible = true;
        emitVisibleItems();
    }

    public void onHide() {
        visible = false;
    }

    // emits only the rows that became visible since the last pass
    private void emitVisibleItems() {
        // Only rows outside the previous window are reported. Moving from rows 0 to 4 to rows 3 to
        // 8 reports 5, 6, 7 and 8; scrolling back to rows 1 to 6 then reports 1 and 2. A row that
        // scrolls off and comes back is reported again, and null rows from getItem are skipped.
        if (visible) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                if (i < firstVisible || i > lastVisible) {
                    AbsStreamListAdapter.Row row = adapter.getItem(i);
                    if (row != null) {
                        visibleItemSubject.a_(row);
                    }
                }
            }
            // The window is saved only while visible, so after onHide and onShow, rows still
            // inside the old window are not reported again.
            firstVisible = firstVisibleItem;
            lastVisible = lastVisibleItem;
        }
    }
}
