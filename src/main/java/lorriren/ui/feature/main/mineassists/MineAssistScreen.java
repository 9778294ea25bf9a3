package lorriren.ui.feature.main.mineassists;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.model.RecommendModel;
import lorriren.model.data.AccountInfo;
import lorriren.model.data.Card;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.presentation.event.CardEvent;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.settings.SettingsActivity;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.ui.widget.decoration.SpaceItemDecoration;

import java.util.HashSet;
import java.util.List;

import rx.Observable;

import solid.util.CollectionUtils;

/**
 * View side of the assistant tab: list setup, swipe handling, showing and hiding sections, and the
 * streams of user actions the fragment subscribes to.
 */
public class MineAssistScreen extends BaseScreen {

    @BindView(R.id.list)
    public LoadMoreRecyclerView listView;
    @BindView(R.id.progress)
    View bottomProgressView;
    public MineAssistAdapter adapter;
    /**
     * Cards that appeared on screen since the last report. The scroll listener fills it, and the
     * fragment empties it on hide. Repeat sightings collapse according to Card's equality.
     */
    public HashSet<Card> shownCards = new HashSet<>(4);
    public final RecommendModel recommendModel;

    public MineAssistScreen(Activity context, View view, RecommendModel recommendModel, final Fragment fragment) {
        ButterKnife.bind(this, view);

        this.recommendModel = recommendModel;
        android.support.v7.widget.a.a_2.a_3 cb = new android.support.v7.widget.a.a_2.a_3() {

            @Override
            public int a(RecyclerView recyclerView, RecyclerView.w viewHolder) {
                return 0;
            }

            @Override
            public boolean b(RecyclerView recyclerView, RecyclerView.w viewHolder, RecyclerView.w target) {
                return false;
            }

            // A completed swipe is handed to the adapter as a click on that position.
            @Override
            public void a(RecyclerView.w viewHolder, int direction) {
                adapter.onItemClick(viewHolder.e());
            }

            @Override
            public void a(Canvas c, RecyclerView recyclerView, RecyclerView.w viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Fade the item out while it is dragged sideways
                final float alpha = 1 - (Math.abs(dX) / (float) viewHolder.a.getMeasuredWidth());
                // A dX of 270 on a 1080-pixel-wide item gives an alpha of 0.75. A swipe across the
                // full width reaches 0.
                viewHolder.a.setAlpha(alpha);
                super.a(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };
        android.support.v7.widget.a.a_2 helper = new android.support.v7.widget.a.a_2(cb);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.a(new RecyclerView.m() {
            @Override
            public void a(RecyclerView recyclerView, int newState) {
                super.a(recyclerView, newState);
            }

            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                super.a(recyclerView, dx, dy);
            }
        });
        androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();
        animator.a(false);
        listView.setItemAnimator(animator);
        adapter = new MineAssistAdapter(context, recommendModel, fragment, listView);
        // Starts as loadable. The fragment switches this off once a page reports no more cards.
        adapter.setLoadable(true);
        adapter.setLoadMoreThreshold(16);
        listView.a(new SpaceItemDecoration(
                1,
                (int) listView.getResources().getDimension(R.dimen.margin),
                false));
        listView.setAdapter(adapter);
        // Every scroll marks the visible range, both ends included, as shown. Positions with no
        // card return null and are skipped.
        listView.a(new RecyclerView.m() {
            @Override
            public void a(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.l();
                int last = layoutManager.n();
                for (int i = first; i <= last; i++) {
                    Card card = adapter.getCard(i);
                    if (card != null) {
                        MineAssistScreen.this.recommendModel.reportCardAction(card.id, 1, null);
                        shownCards.add(card);
                    }
                }
            }
        });
        helper.a(listView);

        // Load-more shows the bottom spinner and refreshEvents hides it, so every load path must
        // emit on refreshEvents when it ends.
        bind(listView.loadMoreEvents, this::showBottomProgress);
        bind(listView.refreshEvents, this::hideBottomProgress);
    }

    void showBottomProgress(Void aVoid) {
        bottomProgressView.setVisibility(View.VISIBLE);
    }

    void hideBottomProgress(Void aVoid) {
        bottomProgressView.setVisibility(View.GONE);
    }

    public void refresh() {
        adapter.refreshBackup();
    }

    public void setCards(List<Card> cards) {
        adapter.addCards(cards);
    }

    public void appendCards(List<Card> cards) {
        adapter.appendCards(cards);
    }

    public void updateCard(Card.IntLongPair event) {
        adapter.handleCardClick(event);
    }

    public Observable<CardEvent> cardEvents() {
        return adapter.events;
    }

    public Observable<Void> loadMoreEvents() {
        return listView.loadMoreEvents;
    }

    public rx.subjects.PublishSubject<Void> refreshEvents() {
        return listView.refreshEvents;
    }

    public void setLoadable(boolean loadable) {
        adapter.setLoadable(loadable);
    }

    @OnClick(R.id.setting_item)
    void onSettingClicked(View view) {
        Intent intent = new Intent(view.getContext(), SettingsActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * An empty list hides the section rather than showing it with nothing in it.
     */
    public void showCloudChange(List<LocalMedia> medias) {
        if (CollectionUtils.isEmpty(medias)) {
            hideCloudChange();
        } else {
            adapter.showCloudChange(listView.getContext(), medias);
            adapter.refreshAdapter();
        }
    }

    public void hideCloudChange() {
        adapter.hideCloudChange();
        adapter.refreshAdapter();
    }

    public void showLocalChange(List<MediaItem> items) {
        if (CollectionUtils.isEmpty(items)) {
            hideLocalChange();
        } else {
            adapter.showLocalChange(listView.getContext(), items);
            adapter.refreshAdapter();
        }
    }

    public void hideLocalChange() {
        adapter.hideLocalChange();
        adapter.refreshAdapter();
    }

    public void setAccount(AccountInfo account) {
        adapter.setAccount(account);
    }

    /**
     * These streams are taken from the adapter's holders at call time. The fragment subscribes to
     * each of them once, in onViewCreated.
     */
    public Observable<List<? extends Media>> cloudRestoreEvents() {
        return adapter.getCloudChangeHolder().restoreEvents;
    }

    public Observable<List<? extends Media>> cloudDeleteEvents() {
        return adapter.getCloudChangeHolder().deleteEvents;
    }

    public Observable<List<? extends Media>> cloudIgnoreEvents() {
        return adapter.getCloudChangeHolder().ignoreEvents;
    }

    public Observable<List<? extends Media>> cloudEmptyEvents() {
        return adapter.getCloudChangeHolder().emptyEvents;
    }

    public Observable<List<? extends Media>> localRestoreEvents() {
        return adapter.getLocalChangeHolder().restoreEvents;
    }

    public Observable<List<? extends Media>> localDeleteEvents() {
        return adapter.getLocalChangeHolder().deleteEvents;
    }

    public Observable<List<? extends Media>> localIgnoreEvents() {
        return adapter.getLocalChangeHolder().ignoreEvents;
    }

    public Observable<List<? extends Media>> localEmptyEvents() {
        return adapter.getLocalChangeHolder().emptyEvents;
    }

    public void scrollToTop() {
        listView.a_(0);
    }

}
