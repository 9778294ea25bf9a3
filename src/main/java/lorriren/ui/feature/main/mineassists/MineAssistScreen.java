/*
 * Owns the assistant list view and its adapter, and turns list and adapter activity into streams
 * that MineAssistFragment subscribes to. The constructor sets up swipe handling, an item animator
 * without change animations, item spacing and a listener that records visible cards. It then links
 * the list's load events to the bottom progress view. The fragment drives content through
 * setCards, appendCards, updateCard and the cloud and local section methods, each of which
 * forwards to the adapter.
 */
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
import lorriren.model.data.Profile;
import lorriren.model.data.Card;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.presentation.event.CardEvent;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.settings.SettingsActivity;
import lorriren.ui.widget.LoadMoreRecyclerView;
import lorriren.SpaceItemDecoration;

import java.util.HashSet;
import java.util.List;

import rx.Observable;

import solid.util.CollectionUtils;

public class MineAssistScreen extends BaseScreen {

    @BindView(R.id.list)
    public LoadMoreRecyclerView listView;
    @BindView(R.id.progress)
    View bottomProgressView;
    public MineAssistAdapter adapter;
    /**
     * Holds cards that have been on screen. The scroll listener fills it and the fragment's
     * reportShownCards empties it. As a set it keeps each card once, whereas reportCardAction runs
     * on every scroll callback.
     */
    public HashSet<Card> shownCards = new HashSet<>(4);
    public final RecommendModel recommendModel;

    public MineAssistScreen(Activity context, View view, RecommendModel recommendModel, final Fragment fragment) {
        ButterKnife.bind(this, view);

        this.recommendModel = recommendModel;
        // Swiping either way, with dragging disabled, hands the swiped position to
        // adapter.onItemClick.
        androidx.recyclerview.widget.ItemTouchHelper.Callback cb = new androidx.recyclerview.widget.ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(0, androidx.recyclerview.widget.ItemTouchHelper.LEFT | androidx.recyclerview.widget.ItemTouchHelper.RIGHT);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                adapter.onItemClick(viewHolder.getAdapterPosition());
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Fade the item out while it is dragged sideways
                final float alpha = 1 - (Math.abs(dX) / (float) viewHolder.itemView.getMeasuredWidth());
                // Alpha falls linearly with the offset: at rest it is 1, at half the item width
                // 0.5, and at a full width 0.
                viewHolder.itemView.setAlpha(alpha);
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        };
        androidx.recyclerview.widget.ItemTouchHelper helper = new androidx.recyclerview.widget.ItemTouchHelper(cb);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        androidx.recyclerview.widget.DefaultItemAnimator animator = new androidx.recyclerview.widget.DefaultItemAnimator();
        // With change animations off, item updates redraw in place rather than cross-fading.
        animator.setSupportsChangeAnimations(false);
        listView.setItemAnimator(animator);
        adapter = new MineAssistAdapter(context, recommendModel, fragment, listView);
        // The adapter starts out assuming more pages exist. The fragment replaces this through
        // setLoadable once the first page arrives.
        adapter.setHasMore(true);
        adapter.setLoadFlags(16);
        listView.addItemDecoration(new SpaceItemDecoration(
                1,
                (int) listView.getResources().getDimension(R.dimen.margin),
                false));
        listView.setAdapter(adapter);
        // On every scroll callback, each visible position that holds a card is reported through
        // reportCardAction(card.id, 1, null) and added to shownCards. Positions where getCard
        // returns null are skipped.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                for (int i = first; i <= last; i++) {
                    Card card = adapter.getCard(i);
                    if (card != null) {
                        MineAssistScreen.this.recommendModel.reportCardAction(card.id, 1, null);
                        shownCards.add(card);
                    }
                }
            }
        });
        helper.attachToRecyclerView(listView);

        // A bottom load shows the progress view. Anything pushed to refreshEvents, which is the
        // same bottomFinishedEvent subject, hides it again.
        subscribe(listView.bottomLoadEvent, this::showBottomProgress);
        subscribe(listView.bottomFinishedEvent, this::hideBottomProgress);
    }

    void showBottomProgress(Void aVoid) {
        bottomProgressView.setVisibility(View.VISIBLE);
    }

    void hideBottomProgress(Void aVoid) {
        bottomProgressView.setVisibility(View.GONE);
    }

    /**
     * Reads the sync info from LibraryModel on each call, so the backup item reflects the current
     * state.
     */
    public void refresh() {
        adapter.setBackupItem(lorriren.model.LibraryModel.getInstance().getSyncInfo());
    }

    /**
     * Forwards to adapter.addCards. The fragment calls it with a first page or an empty list, and
     * uses appendCards for later pages.
     */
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
        return adapter.events2;
    }

    public Observable<Void> loadMoreEvents() {
        return listView.bottomLoadEvent;
    }

    /**
     * Returning the subject itself lets the fragment push completion signals into the list view's
     * bottom-finished stream.
     */
    public rx.subjects.PublishSubject<Void> refreshEvents() {
        return listView.bottomFinishedEvent;
    }

    public void setLoadable(boolean loadable) {
        adapter.setHasMore(loadable);
    }

    /**
     * The click is wired by the generated binding, which debounces it.
     */
    @OnClick(R.id.setting_item)
    void onSettingClicked(View view) {
        Intent intent = new Intent(view.getContext(), SettingsActivity.class);
        view.getContext().startActivity(intent);
    }

    /**
     * Null or empty input hides the section instead of showing an empty one. Each change is
     * followed by a full data-set refresh.
     */
    public void showCloudChange(List<Media> medias) {
        if (CollectionUtils.isEmpty(medias)) {
            hideCloudChange();
        } else {
            adapter.showCloudChange(listView.getContext(), medias);
            adapter.notifyDataSetChanged();
        }
    }

    public void hideCloudChange() {
        adapter.hideCloudChange();
        adapter.notifyDataSetChanged();
    }

    public void showLocalChange(List<Media> items) {
        if (CollectionUtils.isEmpty(items)) {
            hideLocalChange();
        } else {
            adapter.showLocalChange(listView.getContext(), items);
            adapter.notifyDataSetChanged();
        }
    }

    public void hideLocalChange() {
        adapter.hideLocalChange();
        adapter.notifyDataSetChanged();
    }

    public void setAccount(Profile account) {
        adapter.setAccount(account);
    }

    /**
     * Each accessor reads its change holder from the adapter at call time and exposes one of the
     * holder's subjects as a plain observable.
     */
    public Observable<List<? extends Media>> cloudRestoreEvents() {
        return adapter.getCloudChangeHolder().ignoreSubject;
    }

    public Observable<List<? extends Media>> cloudDeleteEvents() {
        return adapter.getCloudChangeHolder().deleteSubject;
    }

    public Observable<List<? extends Media>> cloudIgnoreEvents() {
        return adapter.getCloudChangeHolder().mergeSubject;
    }

    public Observable<List<? extends Media>> cloudEmptyEvents() {
        return adapter.getCloudChangeHolder().shareSubject;
    }

    public Observable<List<? extends Media>> localRestoreEvents() {
        return adapter.getLocalChangeHolder().ignoreSubject;
    }

    public Observable<List<? extends Media>> localDeleteEvents() {
        return adapter.getLocalChangeHolder().deleteSubject;
    }

    public Observable<List<? extends Media>> localIgnoreEvents() {
        return adapter.getLocalChangeHolder().mergeSubject;
    }

    public Observable<List<? extends Media>> localEmptyEvents() {
        return adapter.getLocalChangeHolder().shareSubject;
    }

    public void scrollToTop() {
        listView.scrollToPosition(0);
    }

}
