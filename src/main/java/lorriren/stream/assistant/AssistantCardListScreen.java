/*
 * Shows a scrolling list of cards with a toolbar title, a back button, a progress indicator and an
 * empty-state view. The constructor binds the views, sets up the list and its adapter, and wires
 * three signals: scroll positions, adapter removals and the list's bottom-load event. Newly
 * visible cards go out on visibleItemSubject, and bottom-load requests go out on refreshSubject.
 * Callers push results back in through showCards or showError. Both of those, and removals from
 * the adapter, end in updateEmptyState, which hides the progress view and toggles the empty view.
 */
package lorriren.stream.assistant;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.DefaultErrorHandler;
import lorriren.SpaceItemDecoration;
import rx.observers.Observers;
import rx.subjects.PublishSubject;
import lorriren.model.data.Card;
import lorriren.model.data.Pagination;
import lorriren.presentation.ui.BaseScreen;
import lorriren.stream.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.List;

public class AssistantCardListScreen extends BaseScreen {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.list)
    public LoadMoreRecyclerView listView;
    @BindView(R.id.progress)
    View progressView;
    @BindView(R.id.empty)
    View emptyView;

    /**
     * Holds the cards shown in listView. The scroll listener reads cards from it by position, and
     * showCards replaces its contents.
     */
    final AssistantCardListAdapter adapter;
    private AssistantCardListActivity activity;
    /**
     * Emits a (card, adapter position) pair the first time a card comes into view after a scroll,
     * not on every scroll event.
     */
    final PublishSubject<Pair<Card, Integer>> visibleItemSubject = PublishSubject.create();
    /**
     * Emits once for each bottom-load event raised by the list; see emitRefresh.
     */
    PublishSubject<Void> refreshSubject = PublishSubject.create();

    AssistantCardListScreen(AssistantCardListActivity activity) {
        this.activity = activity;
        // Fills the @BindView fields from the activity's views, so it must run before any of those
        // fields are touched below.
        ButterKnife.bind(this, activity);
        // The progress view stays visible until the first call to updateEmptyState, which is the
        // only place that hides it.
        progressView.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // With change animations off, an item whose content changes is redrawn in place rather
        // than cross-faded.
        itemAnimator.setSupportsChangeAnimations(false);
        listView.setItemAnimator(itemAnimator);
        listView.addItemDecoration(new SpaceItemDecoration(1, (int) listView.getResources().getDimension(R.dimen.margin), true));
        adapter = new AssistantCardListAdapter(activity, "streams_assist");
        // The list starts with no further pages; showCards sets the real value from the
        // pagination.
        adapter.setHasMore(false);
        adapter.setLoadFlags(16);
        listView.setAdapter(adapter);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // The sentinels give an empty previous range, so no position is skipped on the first
            // scroll and every visible card is reported.
            private int firstVisible = Integer.MAX_VALUE;
            private int lastVisible = -1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9649, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 9649, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int newFirst = layoutManager.findFirstVisibleItemPosition();
                int newLast = layoutManager.findLastVisibleItemPosition();

                // report only the cards that were not visible on the previous scroll
                for (int i = newFirst; i <= newLast; i++) {
                    // Skips positions already visible last time. For example, with a previous
                    // range of 0..4 and a new range of 2..6, only positions 5 and 6 are reported.
                    if (i >= firstVisible && i <= lastVisible) {
                        continue;
                    }
                    Card card = adapter.getCard(i);
                    // Positions without a card are not reported.
                    if (card != null) {
                        visibleItemSubject.onNext(Pair.create(card, i));
                    }
                }

                // The stored range is replaced even when nothing was emitted, so the next scroll
                // compares against what is on screen now.
                firstVisible = newFirst;
                lastVisible = newLast;
            }
        });
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (PatchProxy.isSupport(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 9650, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(positionStart), new Integer(itemCount)}, this, changeQuickRedirect, false, 9650, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Removing items can empty the list, so the empty state is checked again after
                // every removal.
                updateEmptyState(adapter.getItemCount() == 0);
            }
        });

        // Turns every bottom-load event of the list into a refreshSubject emission; errors go to
        // DefaultErrorHandler.
        subscribe(listView.bottomLoadEvent, Observers.create(this::emitRefresh, new DefaultErrorHandler()));
    }

    /**
     * The Void argument is ignored, which lets this method serve as the observer for
     * bottomLoadEvent.
     */
    final void emitRefresh(Void v) {
        refreshSubject.onNext(null);
    }

    void showCards(List<Card> cards, Pagination pagination) {
        // When PatchProxy reports a replacement for this method, the call goes to it and the body
        // below is skipped. The other methods here use the same guard.
        if (PatchProxy.isSupport(new Object[]{cards, pagination}, this, changeQuickRedirect, false, 9640, new Class[]{List.class, Pagination.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cards, pagination}, this, changeQuickRedirect, false, 9640, new Class[]{List.class, Pagination.class}, Void.TYPE);
            return;
        }
        // A null pagination counts as having no more pages.
        adapter.setHasMore(pagination != null && pagination.hasMore);
        listView.topFinishedEvent.onNext(null);
        adapter.setCards(cards);
        // Empty only when there are no more pages and the adapter holds nothing. For example, zero
        // cards with hasMore true keeps the empty view hidden; zero cards with a null pagination
        // shows it.
        updateEmptyState(!(pagination != null && pagination.hasMore || adapter.getItemCount() != 0));
    }

    public void showError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 9641, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 9641, new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        // After an error no further pages are offered, and the empty view appears only if no cards
        // were loaded earlier.
        adapter.setHasMore(false);
        listView.topFinishedEvent.onNext(null);
        updateEmptyState(adapter.getItemCount() == 0);
    }

    void setTitle(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, 9644, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, 9644, new Class[]{String.class}, Void.TYPE);
            return;
        }
        toolbarTitle.setText(name);
    }

    @OnClick(R.id.back_btn)
    public void onBackPressed(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9645, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9645, new Class[]{View.class}, Void.TYPE);
            return;
        }
        activity.onBackPressed();
    }

    /**
     * Besides toggling the empty view, this switches the root background to R.color.font_white
     * when empty and to R.color.bg_line otherwise, and it always hides the progress view.
     */
    private void updateEmptyState(boolean isEmpty) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9646, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9646, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        rootView.setBackgroundResource(isEmpty ? R.color.font_white : R.color.bg_line);
        progressView.setVisibility(View.GONE);
    }
}
