/*
 * Shows a card feed in a pull-to-refresh list and turns user actions into Rx events for a caller
 * to consume. The constructor binds the views and wires swipe-to-dismiss, paging, a scroll
 * listener and a refresh header. After that, scrolling pushes newly visible cards into
 * visibleItemSubject, and a pull that reaches the refreshing state pushes into refreshSubject.
 * Callers send data back through the set and append methods, switch between guide, list and empty
 * layouts, and show timed banners in the pinned bar. Guide images are decoded off the main thread
 * and applied to the animation view on it.
 */
package lorriren.feed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.ColorUtils3;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.SpaceItemDecoration;
import rx.subjects.PublishSubject;
import lorriren.common.util.DialogUtils;
import lorriren.feed.widget.FeedScrollListener;
import lorriren.model.RecommendModel;
import lorriren.model.data.Card;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.feature.mine.ToolsGridHeaderView;
import lorriren.ui.widget.CircularProgressBar;
import lorriren.ui.widget.CvAnimationView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.ui.widget.Pull2RefreshLayout;
import lorriren.ui.widget.notify.PinnedBar;

import java.util.ArrayList;
import java.util.List;

public class MineAssistFeedScreen extends BaseScreen {
    public MineAssistFeedAdapter adapter;
    public Activity activity;
    /**
     * Emits a (card, adapter position) pair each time a position enters the visible range. As a
     * PublishSubject it delivers only to subscribers present at emission time, so late subscribers
     * miss earlier scrolls.
     */
    private final PublishSubject<Pair<Card, Integer>> visibleItemSubject = PublishSubject.create();

    @BindView(R.id.new_user_guide)
    CvAnimationView newUserGuide;
    @BindView(R.id.new_user_guide_text)
    TextView newUserGuideText;

    @BindView(R.id.list)
    public LoadMoreRecyclerView listView;
    @BindView(R.id.pull_2_refresh_layout)
    Pull2RefreshLayout pull2RefreshLayout;
    @BindView(R.id.pinned_bar)
    PinnedBar pinnedBar;
    @BindView(R.id.error_view)
    EmptyView errorView;
    @BindView(R.id.empty)
    TextView emptyView;

    private ProgressDialog progressDialog;

    /**
     * Carries one null item per refresh, the only value a Void subject can hold.
     */
    private final PublishSubject<Void> refreshSubject = PublishSubject.create();
    /**
     * Bound to the main looper so the delayed banner task runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable hidePinnedBarTask;

    MineAssistFeedScreen(Activity activity, View rootView, final RecommendModel recommendModel,
                         Fragment fragment, ToolsGridHeaderView toolsGridHeaderView) {
        // Must run first, because every @BindView field used below is null until this fills it.
        ButterKnife.bind(this, rootView);
        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // No drag directions, so items cannot be reordered; a swipe left or right
                // dismisses the item.
                return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read at swipe time. The adapter field is assigned later in this
                // constructor, which works because a swipe can only happen once the helper is
                // attached below.
                adapter.dismissCard(viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder,
                                    float dX, float dY,
                                    int actionState, boolean isCurrentlyActive) {
                // Fades the item as it is dragged: on a 1000 px wide item, a dX of -250 gives
                // alpha 0.75, and a full-width swipe gives 0.
                final float alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.getMeasuredWidth();
                viewHolder.itemView.setAlpha(alpha);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        this.activity = activity;

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, item-changed notifications redraw in place instead of
        // cross-fading the old and new views.
        itemAnimator.setSupportsChangeAnimations(false);
        listView.setItemAnimator(itemAnimator);
        adapter = new MineAssistFeedAdapter(activity, fragment, listView, toolsGridHeaderView);
        adapter.setLoadingEnabled(true);
        adapter.setPageSize(16);
        listView.addItemDecoration(new SpaceItemDecoration(LinearLayoutManager.VERTICAL, (int) listView.getResources().getDimension(R.dimen.margin), false));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new FeedScrollListener());
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Starts as an empty range (first above last), so the first callback reports every
            // visible position.
            private int firstPosition = Integer.MAX_VALUE;
            private int lastPosition = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutMgr = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePos = layoutMgr.findFirstVisibleItemPosition();
                int lastVisiblePos = layoutMgr.findLastVisibleItemPosition();
                // Report only positions that were not visible on the previous scroll event
                for (int pos = firstVisiblePos; pos <= lastVisiblePos; pos++) {
                    // For example, if 3..7 were visible and now 5..9 are, only 8 and 9 are
                    // emitted. A jump from 0..4 to 20..24 emits all five new positions.
                    if (pos < firstPosition || pos > lastPosition) {
                        Card card = adapter.getCard(pos);
                        if (card != null) {
                            visibleItemSubject.onNext(Pair.create(card, pos));
                        }
                    }
                }
                // The range is saved even when nothing was emitted, so a card that scrolls out and
                // back in is reported again.
                firstPosition = firstVisiblePos;
                lastPosition = lastVisiblePos;
            }
        });

        itemTouchHelper.attachToRecyclerView(listView);

        // Inflated against pull2RefreshLayout for its layout parameters but not attached;
        // setRefreshHeader then receives the view with R.dimen.dp60 as a pixel size.
        View refreshHeaderView = LayoutInflater.from(activity).inflate(
                R.layout.item_mine_assist_refresh_header,
                pull2RefreshLayout,
                false);
        final RefreshHeaderVH headerVH = new RefreshHeaderVH(refreshHeaderView);
        pull2RefreshLayout.setRefreshHeader(refreshHeaderView,
                activity.getResources().getDimensionPixelSize(R.dimen.dp60));
        pull2RefreshLayout.setRefreshCallback(new Pull2RefreshLayout.RefreshCallback() {
            @Override
            public void onStateChanged(int state, int oldState) {
                // The header follows every state. Only state 4 fires a refresh, so
                // getRefreshEvents emits once each time the layout reports that state.
                headerVH.setState(state);
                // state 4: refreshing
                if (state == 4) {
                    refreshSubject.onNext(null);
                }
            }

            @Override
            public void onProgress(int percent) {
                headerVH.setProgress(percent);
            }
        });
        // Created once and kept, so both banner methods post and cancel this same instance and
        // removeCallbacks can find it.
        hidePinnedBarTask = new HidePinnedBarRunnable(this, activity);
    }

    /**
     * Shows the pinned bar, but skips it once the activity is finishing.
     */
    final void stopPinnedBarIfActive(Activity activity) {
        if (!activity.isFinishing()) {
            pinnedBar.show();
        }
    }

    public void setFeedItems(List<Card> list) {
        adapter.setCards(list);
    }

    void appendFeedItems(List<Card> list) {
        adapter.appendCards(list);
    }

    void setFeedItemsWithReset(List<Card> list, boolean reset) {
        adapter.updateCards(list, reset);
    }

    Observable<Void> getLoadMoreEvents() {
        // Exposes the list's own load-more stream unchanged.
        return listView.loadMoreObservable;
    }

    PublishSubject<Void> getRetryEvents() {
        // Returns the subject itself, so a caller can both subscribe to it and emit retry events.
        return listView.retrySubject;
    }

    Observable<Void> getRefreshEvents() {
        // asObservable hides the subject, so subscribers cannot emit refresh events themselves.
        return refreshSubject.asObservable();
    }

    public void setLoadingEnabled(boolean enabled) {
        adapter.setLoadingEnabled(enabled);
    }

    public Observable<Pair<Card, Integer>> getVisibleItemEvents() {
        // Returned directly as the subject, though typed as Observable.
        return visibleItemSubject;
    }

    public void scrollToTop() {
        // Jumps to the top without smooth scrolling.
        listView.scrollToPosition(0);
    }

    /**
     * Leaves errorView and emptyView as they are and does not start playback; loadUserGuideImages
     * starts it.
     */
    void showNewUserGuide() {
        newUserGuide.setVisibility(View.VISIBLE);
        newUserGuideText.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    void showList() {
        newUserGuide.setVisibility(View.GONE);
        // Playback is stopped whenever the guide is hidden, here and in showEmptyView.
        newUserGuide.stopPlaying();
        newUserGuideText.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    void showEmptyView() {
        newUserGuide.setVisibility(View.GONE);
        newUserGuide.stopPlaying();
        newUserGuideText.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    static final class RefreshHeaderVH {
        @BindView(R.id.pull_progress_bar)
        CircularProgressBar pullProgressBar;
        @BindView(R.id.loading_progress_bar)
        ProgressBar loadingProgressBar;
        @BindView(R.id.state_text)
        TextView stateText;

        private RefreshHeaderVH(View rootView) {
            ButterKnife.bind(this, rootView);
            // The header starts in the pulling state with an empty progress ring.
            setState(1);
            pullProgressBar.setProgress(0.0f);
        }

        // States reported by Pull2RefreshLayout: 1/2 pulling, 3 release to refresh, 4 refreshing, 5 done
        private void setState(int state) {
            // Any state outside 1 to 5 leaves the header views unchanged.
            switch (state) {
                case 1:
                case 2:
                    pullProgressBar.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                    stateText.setText(R.string.assistant_recommendation_pullToRefresh_normal);
                    break;
                case 3:
                    pullProgressBar.setVisibility(View.VISIBLE);
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                    stateText.setText(R.string.assistant_recommendation_pullToRefresh_trigger);
                    break;
                case 4:
                    pullProgressBar.setVisibility(View.INVISIBLE);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    stateText.setText(R.string.assistant_recommendation_pullToRefresh_loading);
                    break;
                case 5:
                    pullProgressBar.setVisibility(View.INVISIBLE);
                    loadingProgressBar.setVisibility(View.INVISIBLE);
                    stateText.setText(R.string.library_collection_feeter_title);
                    break;
            }
        }

        private void setProgress(int progress) {
            // Receives the percent value from onProgress unchanged.
            pullProgressBar.setProgress(progress);
        }
    }

    void dismissProgressDialog() {
        DialogUtils.dismiss(progressDialog);
    }

    void showNoInternetBanner() {
        pinnedBar.setContainerColorRes(R.color.primary_red);
        pinnedBar.setInfoTextRes(R.string.assistant_recommendation_pinBar_noInternet);
        // If the bar is already shown, the pending task is cancelled and reposted, which restarts
        // the timer. A second banner 2000 ms after the first moves the task to 5000 ms after the
        // first. Otherwise the bar is made visible, hide() is called on it and the task is
        // scheduled fresh.
        if (pinnedBar.isBarShown()) {
            handler.removeCallbacks(hidePinnedBarTask);
            handler.postDelayed(hidePinnedBarTask, 3000L);
        } else {
            pinnedBar.setVisibility(View.VISIBLE);
            pinnedBar.hide();
            handler.postDelayed(hidePinnedBarTask, 3000L);
        }

    }

    void showNoNewDataBanner() {
        // Same timing as showNoInternetBanner; only the colour and text differ, and the colour is
        // resolved from colorAccent rather than passed as a resource id.
        pinnedBar.setContainerColor(ColorUtils3.getColor(pinnedBar.getContext(), R.color.colorAccent));
        pinnedBar.setInfoTextRes(R.string.assistant_recommendation_pinBar_noNewData);
        if (pinnedBar.isBarShown()) {
            handler.removeCallbacks(hidePinnedBarTask);
            handler.postDelayed(hidePinnedBarTask, 3000L);
        } else {
            pinnedBar.setVisibility(View.VISIBLE);
            pinnedBar.hide();
            handler.postDelayed(hidePinnedBarTask, 3000L);
        }
    }

    private Observable<ArrayList<Bitmap>> loadBitmaps(final ArrayList<String> paths) {
        // fromCallable defers the work until subscription, runs it once per subscriber, and
        // delivers a thrown exception as onError.
        return Observable.fromCallable(new Tag(this, paths));
    }

    final ArrayList createBitmaps(ArrayList paths) throws Exception {
        // Declared to throw Exception, so a decoding failure propagates to the caller.
        return newUserGuide.decodeBitmaps(paths);
    }

    void loadUserGuideImages(final ArrayList<String> paths) {
        // Decoding runs on the io scheduler, and the result arrives on the main thread, where
        // views may be touched.
        subscribe(loadBitmaps(paths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()), new ApplyBitmapsAction(this));
        // Called right after subscribing, so playback begins before the decoded bitmaps arrive.
        newUserGuide.startPlaying();
    }

    final void applyBitmaps(ArrayList bitmaps) {
        // Touches a view, so it must be called on the main thread.
        newUserGuide.setBitmapSet(bitmaps);
    }
}
