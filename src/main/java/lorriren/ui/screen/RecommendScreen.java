/*
 * Sets up a card list on a LoadMoreRecyclerView with a linear layout, an adapter paged at 16 and
 * editable from the start, and a touch helper built around an anonymous callback object. The
 * callback passes a swiped holder's e() value to adapter.onItemSwiped and fades the item view by
 * how far it has moved. A scroll listener reports every card in the visible range to the presenter
 * with action 1. The remaining methods pass card lists, removals and the edit flag to the adapter,
 * and expose its click stream along with the list's load-more and reload signals.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.graphics.Canvas;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.subjects.PublishSubject;

import lorriren.R;
import lorriren.model.RecommendModel;
import lorriren.model.data.Card;
import lorriren.navigation.MediaEditor;
import lorriren.presentation.event.CardEvent;
import lorriren.ui.BaseScreen;
import lorriren.ui.adapter.RecommendAdapter;
import lorriren.ui.widget.LoadMoreRecyclerView;

import java.util.List;

public class RecommendScreen extends BaseScreen {

    @Bind(R.id.list)
    public LoadMoreRecyclerView listView;
    public RecommendAdapter adapter;
    public final RecommendModel presenter;

    public RecommendScreen(Activity activity, View view, final RecommendModel presenter) {
        ButterKnife.bind(this, view);
        this.presenter = presenter;
        android.support.v7.widget.a.a_2.a_3 swipeHandler = new android.support.v7.widget.a.a_2.a_3() {

            @Override
            public int a(RecyclerView recyclerView, RecyclerView.v viewHolder) {
                // Swipe LEFT (4) or RIGHT (8) in the idle and swipe action states, no drag.
                int swipeDirs = 4 | 8;
                // 12 (4 | 8) shifted left by 8 is 3072, so the value returned is 3084: the same
                // direction bits placed in two byte-wide slots.
                return swipeDirs | (swipeDirs << 8);
            }

            @Override
            public boolean b(RecyclerView recyclerView, RecyclerView.v srcViewHolder, RecyclerView.v destViewHolder) {
                return false;
            }

            @Override
            public void a(RecyclerView.v swipedViewHolder, int swipeDir) {
                adapter.onItemSwiped(swipedViewHolder.e());
            }

            @Override
            public void a(Canvas canvas, RecyclerView recyclerView, RecyclerView.v viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Fade the item out as it is swiped away
                float width = viewHolder.a.getMeasuredWidth();
                // Alpha falls linearly with distance: on a 1000 px item, a dX of -250 gives 0.75
                // and a full width gives 0. The sign of dX is dropped, so both directions fade
                // alike.
                float alpha = 1.0f - Math.abs(dX) / width;
                viewHolder.a.setAlpha(alpha);
                super.a(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        android.support.v7.widget.a.a_2 touchHelper = new android.support.v7.widget.a.a_2(swipeHandler);

        listView.setLayoutManager(new LinearLayoutManager(activity));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.a(false);
        listView.setItemAnimator(itemAnimator);
        // The adapter receives touchHelper and presenter, so both must exist before this line.
        adapter = new RecommendAdapter(activity, touchHelper, presenter);
        adapter.setEditable(true);
        adapter.setPageSize(16);
        listView.setAdapter(adapter);

        // Runs on every scroll callback, so reportCardAction receives the same card id many times.
        // Indices where getCard returns null are skipped.
        listView.a(new RecyclerView.l() {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int start = layoutManager.k();
                int end = layoutManager.m();

                // The range is inclusive at both ends; if start is greater than end the loop does
                // nothing.
                for (int pos = start; pos <= end; pos++) {
                    Card card = adapter.getCard(pos);

                    if (card != null) {
                        presenter.reportCardAction(card.id, 1, null);
                    }
                }
            }
        });

        // touchHelper gets the list only after the adapter, animator and scroll listener are in
        // place.
        touchHelper.a(listView);
    }

    public void setCards(List<Card> cards) {
        adapter.setCards(cards);
    }

    public void appendCards(List<Card> cards) {
        adapter.appendCards(cards);
    }

    public void removeCard(long cardId) {
        adapter.removeCard(cardId);
    }

    /**
     * Typed as Observable, so callers see only the stream and not the adapter field's own type.
     */
    public rx.Observable<CardEvent> getCardClicks() {
        return adapter.cardClicks;
    }

    public rx.Observable<Void> getLoadMoreSignal() {
        return listView.loadMoreSignal;
    }

    /**
     * Unlike getLoadMoreSignal, this returns the PublishSubject itself, so callers can also push
     * into it.
     */
    public PublishSubject<Void> getReloadSignal() {
        return listView.reloadSignal;
    }

    public void setEditable(boolean editMode) {
        adapter.setEditable(editMode);
    }

    @OnClick({R.id.search})
    void onSearchClicked(View view) {
        MediaEditor.startSearch(view.getContext(), "");
    }
}
