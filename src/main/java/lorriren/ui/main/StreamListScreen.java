/*
 * Runs the stream list UI. The constructor finds its views, some of them from the root view,
 * attaches click handlers to the add and notification buttons, and then calls init to set up the
 * RecyclerView and its adapter. Callers push data in through setStreamList and
 * setPendingStreamList. populate renders only after the stream list has arrived once, and it shows
 * or hides the empty view. User actions come out through public PublishSubjects and through the
 * adapter's observables. The add button and the create-stream link both open a bottom sheet
 * offering a new story, a new stream or joining a stream.
 */
package lorriren.ui.main;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.flipboard.bottomsheet.BottomSheetLayout;

import lorriren.model.data.Feed;
import lorriren.model.data.StreamEntry;
import lorriren.ui.Screen;
import lorriren.ui.widget.CardStackView;
import lorriren.ui.widget.RedDotView;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class StreamListScreen extends Screen {
    public RedDotView notificationPointView;

    @Bind(R.id.list)
    RecyclerView listView;
    @Bind(R.id.empty_stream_list)
    View emptyStreamListView;
    @Bind(R.id.create_stream_link)
    View createStreamLink;
    View addTitleBtn;
    @Bind(R.id.notification_btn)
    View notificationBtn;

    /**
     * PublishSubjects emit only to observers subscribed at the moment of onNext, so a tap made
     * before anyone subscribes is lost.
     */
    public PublishSubject<Void> newStoryEvent = PublishSubject.create();
    public PublishSubject<Void> newStreamEvent = PublishSubject.create();
    public PublishSubject<Void> joinStreamEvent = PublishSubject.create();
    public PublishSubject<Void> clickNotificationCenterEvent = PublishSubject.create();

    public PublishSubject<Void> clickCreateStreamLinkEvent = PublishSubject.create();

    private Context context;
    private RequestManager requestManager;

    private PublicStreamListAdapter adapter;

    /**
     * Both lists start empty so populate can check their sizes safely even if only one setter has
     * run.
     */
    private List<Feed> pendingStreamList = new ArrayList<>();
    private List<StreamEntry> streamList = new ArrayList<>();
    /**
     * Stays false until setStreamList runs. It keeps populate from showing pending streams alone
     * or showing the empty view before real data arrives.
     */
    private boolean isStreamListLoaded = false;
    private boolean isStreamListEmpty = false;

    public StreamListScreen(final View view, RequestManager requestManager) {
        context = view.getContext();
        this.requestManager = requestManager;
        listView = (RecyclerView) view.findViewById(R.id.list);
        emptyStreamListView = view.findViewById(R.id.empty_stream_list);
        createStreamLink = view.findViewById(R.id.create_stream_link);
        // These controls are found from the root view because they sit outside this list's own
        // view; addTitleBtn and notificationBtn get listeners at once, so the root layout must
        // contain them.
        notificationPointView = (RedDotView) view.getRootView().findViewById(R.id.red_point);
        addTitleBtn = view.getRootView().findViewById(R.id.add_btn);
        notificationBtn = view.getRootView().findViewById(R.id.notification_btn);
        addTitleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStreamSheet();
            }
        });
        notificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the notification center directly, without going through the presenter or
                // clickNotificationCenterEvent.
                NavUtils.gotoNotificationCenter(view.getContext());
            }
        });
        init();
    }

    /**
     * Rebinds every row by calling notifyDataSetChanged on the adapter.
     */
    public void setDebugStream(boolean open) {
        adapter.notifyDataSetChanged();
    }

    public void setStreamList(List<StreamEntry> list) {
        // Copies the caller's list so changes made to it later don't reach the adapter until the
        // next set call.
        streamList = new ArrayList<>(list);
        isStreamListLoaded = true;
        populate();
    }

    /**
     * Before the first setStreamList this only stores the copy, because populate returns early.
     */
    public void setPendingStreamList(List<Feed> list) {
        pendingStreamList = new ArrayList<>(list);
        populate();
    }

    /**
     * The adapter is created in init during construction, so its observables are ready as soon as
     * the screen exists.
     */
    public Observable<Long> clickStreamEvent() {
        return adapter.clickStreamEvent;
    }

    public Observable<Void> clickCreateStreamLinkEvent() {
        return clickCreateStreamLinkEvent;
    }

    public Observable<CardStackView.CardEvent> confirmStreamEvent() {
        return adapter.cardEvent;
    }

    /**
     * Holds the result of the last populate and stays false until the stream list has loaded.
     */
    public boolean isEmpty() {
        return isStreamListEmpty;
    }

    /**
     * Each guard returns quietly when the root layout has no BottomSheetLayout with the
     * bottom_sheet_layout id, so the tap then does nothing.
     */
    final void showStreamSheet() {
        View rootView = addTitleBtn.getRootView();
        if (rootView == null) {
            return;
        }
        View bottomSheetLayout = rootView.findViewById(R.id.bottom_sheet_layout);
        if (bottomSheetLayout == null) {
            return;
        }
        if (!(bottomSheetLayout instanceof BottomSheetLayout)) {
            return;
        }
        final BottomSheetLayout layout = (BottomSheetLayout) bottomSheetLayout;
        // A new sheet view is inflated on every call, and attachToRoot is false so that
        // showWithSheetView can add it itself.
        View contentView = LayoutInflater.from(context).inflate(R.layout.sheet_new_stream, layout, false);
        View actionNewStroy = contentView.findViewById(R.id.action_new_story);
        // Each action dismisses the sheet first and then emits on its own subject; only the new
        // story action also records an analytics event.
        actionNewStroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.dismissSheet();
                newStoryEvent.onNext(null);
                AnalyticKit.storyCreate();
            }
        });
        View actionNewStream = contentView.findViewById(R.id.action_new_stream);
        actionNewStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.dismissSheet();
                newStreamEvent.onNext(null);
            }
        });
        View actionJoinStream = contentView.findViewById(R.id.action_join_stream);
        actionJoinStream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layout.dismissSheet();
                joinStreamEvent.onNext(null);
            }
        });

        layout.showWithSheetView(contentView);
    }

    private void populate() {
        if (!isStreamListLoaded) {
            return;
        }
        // The adapter always gets both lists, even empty ones, so rows left from a previous load
        // are replaced.
        adapter.setItems(streamList, pendingStreamList);
        // With 0 streams and 2 pending feeds the empty view stays hidden; it shows only when both
        // counts are 0.
        if (streamList.size() == 0 && pendingStreamList.size() == 0) {
            emptyStreamListView.setVisibility(View.VISIBLE);
            isStreamListEmpty = true;
        } else {
            emptyStreamListView.setVisibility(View.GONE);
            isStreamListEmpty = false;
        }
    }

    private void init() {

        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A null item animator turns off RecyclerView's default add, remove and change animations.
        listView.setItemAnimator(null);

        adapter = new PublicStreamListAdapter(context, requestManager);
        listView.setAdapter(adapter);

        createStreamLink.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                showStreamSheet();
            }
        });

    }

    /**
     * Called by the ViewBinder's debounced listener on the search view; the clicked view supplies
     * the context for navigation.
     */
    @OnClick(R.id.search)
    void onSearchClicked(View v) {
        NavUtils.gotoSearchSuggestions(v.getContext(), "");
    }

}
