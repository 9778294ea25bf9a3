/*
 * Builds the assistant card list: ButterKnife binds the views, and the constructor sets up the
 * list, the FeedAdapter, a scroll listener and an adapter observer. The presenter drives it
 * through showCards, showError and the progress dialog methods. Scroll positions are turned into
 * the visibleCards and visibleCardPositions streams, while loadMoreSubject and loadCompleteSubject
 * toggle the bottom progress view. The empty state switches both the empty view and the root
 * background.
 */
package lorriren.ui.feature.stream.assistant;

import android.app.Activity;
import android.app.ProgressDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.model.data.Card;
import lorriren.model.data.Pagination;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.feed.FeedAdapter;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.ui.widget.decoration.SpaceItemDecoration;

import java.util.List;

import solid.util.DialogUtils;

public class StreamAssistantScreen extends BaseScreen {

    @BindView(R.id.list)
    public LoadMoreRecyclerView listView;
    @BindView(R.id.progress)
    View bottomProgressView;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    final FeedAdapter feedAdapter;
    private ProgressDialog progressDialog;
    /**
     * Emits every visible card on every scroll callback, repeats included.
     */
    final rx.subjects.PublishSubject<Card> visibleCards = rx.subjects.PublishSubject.k();
    /**
     * Emits only cards that enter the visible range, paired with their adapter position.
     */
    final rx.subjects.PublishSubject<Pair<Card, Integer>> visibleCardPositions = rx.subjects.PublishSubject.k();
    final Activity activity;

    public StreamAssistantScreen(Activity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);

        listView.setLayoutManager(new LinearLayoutManager(activity));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.a(false);
        listView.setItemAnimator(itemAnimator);
        listView.a(new SpaceItemDecoration(1,
                (int) listView.getResources().getDimension(R.dimen.margin),
                true));

        // The bottom spinner shows on each load-more signal and hides when showCards or showError
        // emit on loadCompleteSubject.
        subscribe(listView.loadMoreSubject, this::showBottomProgress);
        subscribe(listView.loadCompleteSubject, this::hideBottomProgress);

        feedAdapter = new FeedAdapter(activity, "streams_assist");
        feedAdapter.setLoadMoreEnabled(true);
        feedAdapter.setDisplayFlags(16);
        listView.setAdapter(feedAdapter);
        listView.a(new RecyclerView.m() {
            // These start values make every position count as new on the first scroll.
            private int firstVisible = Integer.MAX_VALUE;
            private int lastVisible = -1;

            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPos = lm.l();
                int lastPos = lm.n();
                // Worked case: positions 0 to 3 were visible and now 2 to 5 are. All four cards go
                // to visibleCards, but only positions 4 and 5 go to visibleCardPositions.
                // Positions whose getCard returns null are skipped.
                for (int pos = firstPos; pos <= lastPos; pos++) {
                    Card card = feedAdapter.getCard(pos);
                    if (card != null) {
                        visibleCards.a_(card);
                        // report only cards that were not visible after the previous scroll
                        if (pos < firstVisible || pos > lastVisible) {
                            visibleCardPositions.a_(Pair.create(card, pos));
                        }
                    }
                }
                firstVisible = firstPos;
                lastVisible = lastPos;
            }
        });
        // This observer recomputes the empty state from feedAdapter.a() == 0.
        feedAdapter.a(new RecyclerView.c_2() {
            @Override
            public void c(int positionStart, int itemCount) {
                updateEmptyState(feedAdapter.a() == 0);
            }
        });
    }

    void showBottomProgress(Void aVoid) {
        bottomProgressView.setVisibility(View.VISIBLE);
    }

    void hideBottomProgress(Void aVoid) {
        bottomProgressView.setVisibility(View.GONE);
    }

    /**
     * The empty view appears only when the adapter is empty and pagination.hasMore is false, so an
     * empty page with more to come keeps it hidden.
     */
    public void showCards(boolean isRefresh, List<Card> cards, Pagination pagination) {
        feedAdapter.setLoadMoreEnabled(pagination.hasMore);
        if (isRefresh) {
            feedAdapter.addCards(cards);
        } else {
            feedAdapter.appendCards(cards);
        }
        listView.loadCompleteSubject.a_(null);

        updateEmptyState(!pagination.hasMore && feedAdapter.a() == 0);
    }

    /**
     * Unlike showCards, an error shows the empty view whenever the adapter is empty, whatever the
     * paging state.
     */
    public void showError(Throwable error) {
        feedAdapter.setLoadMoreEnabled(false);
        listView.loadCompleteSubject.a_(null);
        updateEmptyState(feedAdapter.a() == 0);
    }

    /**
     * Any earlier dialog is dismissed first, so only one is tracked. Canceling the dialog runs
     * cancel with null.
     */
    void showCancelableProgress(rx.functions.Action1<Void> cancel) {
        DialogUtils.dismiss(progressDialog);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(dialog -> cancel.a(null));
        progressDialog.show();
    }

    void dismissProgress() {
        DialogUtils.dismiss(progressDialog);
    }

    void setTitle(String title) {
        toolbarTitle.setText(title);
    }

    @OnClick(R.id.back_btn)
    public void onBackPressed(View view) {
        activity.onBackPressed();
    }

    private void updateEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        rootView.setBackgroundResource(empty ? R.color.light_bg : R.color.bg);
    }
}
