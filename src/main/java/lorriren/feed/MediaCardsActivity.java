/*
 * Shows recommendation cards for a set of backed-up media. start filters the media and passes
 * their ids in an intent. onCreate then loads cards for those ids through CardListLoader on the io
 * scheduler and fills a RecyclerView through FeedAdapter. DailyFeedScreen and CardListLoader are
 * stored in the base class's screen and presenter fields. Show, action and dismissal events from
 * the adapter are reported to the session RecommendModel and logged to Analytics2, and a
 * successful dismissal also publishes the card to MediaCardManager. onResume and onPause bracket a
 * stay time in seconds, and onDestroy releases the session recommend model if one is registered.
 */
package lorriren.feed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.ActionMenu;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.CardListSource;
import lorriren.FeedItem;
import rx.schedulers.Schedulers;
import lorriren.MediaCardManager;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SpaceItemDecoration;
import rx.Subscriber;
import lorriren.common.util.ToastUtils;
import lorriren.feed.widget.FeedAdapter;
import lorriren.model.RecommendModel;
import lorriren.model.api.response.NCardListResponse;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/feed/activity_mediaCards")
public class MediaCardsActivity extends BaseActivity2<MediaCardsActivity.CardListLoader, MediaCardsActivity.DailyFeedScreen> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Epoch seconds recorded in onResume, so the onPause log measures the time since the latest
     * resume.
     */
    private long enterTime;

    @Override
    public void onPause() {
        // If a Robust patch covers this method, it replaces the whole body, including the super
        // call.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1838, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Both values are in whole seconds: a resume at 1000 s and a pause at 1042 s logs 42.
        Analytics2.logMediaCardEvent("stay", System.currentTimeMillis() / 1000 - enterTime);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1839, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        enterTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 1840, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 1840, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_cards);
        // getStringExtra yields null when the launcher gave no "from" extra, so the entry event is
        // then logged with null.
        Analytics2.logMediaCardEvent("enter", getIntent().getStringExtra("from"));
        // Must follow setContentView so that the bound views exist in the decor view.
        screen = new DailyFeedScreen(getWindow().getDecorView());
        presenter = new CardListLoader();
        // The listener is set on the toolbar view, so a click on the toolbar finishes the
        // activity.
        screen.toolbar.setOnClickListener(this::onBackClicked);
        // Null or empty ids lead to the not-backed-up empty state; start produces an empty array
        // when none of the media is backed up.
        long[] medias = getIntent().getLongArrayExtra("media_ids");
        if (medias != null && medias.length > 0) {
            // Fetched once here and captured by the success callback, which hands it to every
            // adapter event handler.
            RecommendModel recommendModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
            screen.progressBar.setVisibility(View.VISIBLE);
            // Observable.create defers the request, so subscribeOn moves the network call to the
            // io scheduler, and observeOn brings the result and any error back to the main thread
            // for the view updates.
            addSubscription(presenter.loadCards(medias)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onFeedLoaded(recommendModel, response), this::onLoadError));

        } else {
            screen.rvFeed.setVisibility(View.INVISIBLE);
            screen.progressBar.setVisibility(View.INVISIBLE);
            screen.empty.setVisibility(View.VISIBLE);
            screen.empty.setIndicatorResource(R.drawable.blank_suggest);
            screen.empty.setTitle("照片未备份，我们会在照片备份到云端后提供美化建议");
        }
    }

    final void onBackClicked(View v) {
        finish();
    }

    /**
     * A null response, null data or an empty list all show the "no new suggestions" state and
     * leave the list hidden.
     */
    final void onFeedLoaded(RecommendModel recommendModel, NCardListResponse nCardListResponse) {
        screen.progressBar.setVisibility(View.INVISIBLE);
        if (nCardListResponse == null || nCardListResponse.data == null || nCardListResponse.data.size() == 0) {
            screen.rvFeed.setVisibility(View.INVISIBLE);
            screen.empty.setVisibility(View.VISIBLE);
            screen.empty.setIndicatorResource(R.drawable.blank_suggest);
            screen.empty.setTitle("没有新的美化建议");
            return;
        }
        // Always true here, because every empty case returned above.
        if (nCardListResponse.data.size() > 0) {
            screen.rvFeed.setVisibility(View.VISIBLE);
            screen.empty.setVisibility(View.INVISIBLE);
            screen.progressBar.setVisibility(View.INVISIBLE);
            screen.empty.clear();
            FeedAdapter adapter = new FeedAdapter(this, "library");
            adapter.setData(nCardListResponse.data);
            // Each card the adapter reports as shown is sent to the model as action 1 and logged
            // as "show".
            adapter.showEvents().subscribe(card -> markShown(recommendModel, card));
            screen.rvFeed.setLayoutManager(new LinearLayoutManager(this));
            screen.rvFeed.addItemDecoration(new SpaceItemDecoration(1, getResources().getDimensionPixelSize(R.dimen.margin), false));
            screen.rvFeed.setAdapter(adapter);
            // The adapter and model are passed along so that a dismissal can remove the card and
            // update the empty state.
            adapter.actionEvents().subscribe(item -> onCardAction(adapter, recommendModel, item));
            // Card updates from the model may arrive on any thread, so they are moved to the main
            // thread before the adapter applies them.
            recommendModel.cardChanges.observeOn(AndroidSchedulers.mainThread()).subscribe(adapter::onCardUpdate);
            return;
        }
    }

    /**
     * Action code 1 is sent with no URL, unlike the action-result report in onCardAction.
     */
    static final void markShown(RecommendModel recommendModel, Card card) {
        recommendModel.reportCardAction(card.id, 1, null);
        Analytics2.logMediaCardEvent("show", card.statKey, card.getTargetId(), card.getTargetType(), card.id);
    }

    /**
     * Dispatches on item.type. Type 0 is a dismissal: it opens a popup menu when an anchor view is
     * present, and otherwise marks the card at once. Type 8 reports a successful action. Type 6
     * logs a click and reports it. Type 7 only logs, by action kind. Any other type does nothing.
     */
    final void onCardAction(final FeedAdapter adapter, final RecommendModel recommendModel, FeedItem item) {
        final Card card = item.card;
        if (item.type == 0) {
            if (item.anchor != null) {
                ActionMenu menu = new ActionMenu(this, item.anchor);
                menu.inflate(R.menu.assist_pop_menu);
                menu.setOnMenuItemClickListener(menuItem -> onNotInterestedSelected(card, adapter, menuItem));
                // On dismiss the item's anchor is set to null, which drops the item's reference to
                // the view.
                menu.setDismissListener(dismissedMenu -> clearMenu(item, dismissedMenu));
                menu.show();

                return;
            }
            markNotInterested(card, adapter);

        } else if (item.type == 8) {
            // A failed action reports nothing. A success always sends 5 with the action URL, and
            // "share" adds 6 while "save" adds 3; other action types send only 5.
            if (item.success) {
                recommendModel.reportCardAction(card.id, 5, item.action.actionUrl);
                switch (item.action.actionType) {
                    case "share":
                        recommendModel.reportCardAction(item.card.id, 6, null);
                        break;
                    case "save":
                        recommendModel.reportCardAction(item.card.id, 3, null);
                        break;
                }
            }

        } else if (item.type == 6) {
            Analytics2.logMediaCardEvent("click", card.statKey, card.getTargetId(), card.getTargetType(), card.id);
            // A click is reported to the model as action 4.
            recommendModel.reportCardAction(card.id, 4, null);

        } else if (item.type == 7) {
            // These cases go only to analytics, not to the model; unknown action types are
            // ignored.
            switch (item.action.actionType) {
                case "save-enter":
                    Analytics2.logMediaCardEvent("saveShare", card.statKey, card.getTargetId(), card.getTargetType(), card.id);
                    break;
                case "save":
                    Analytics2.logMediaCardEvent("save", card.statKey, card.getTargetId(), card.getTargetType(), card.id);
                    break;
                case "share":
                    Analytics2.logMediaCardEvent("share", card.statKey, card.getTargetId(), card.getTargetType(), card.id);
                    break;
                case "active-make":
                    Analytics2.logMediaCardEvent("changePhoto");
                    break;
            }
        }
    }

    /**
     * Returns true for every menu item, so the click is consumed even when it is not the
     * not-interested entry.
     */
    final boolean onNotInterestedSelected(Card card, FeedAdapter adapter, MenuItem item) {
        if (item.getItemId() == R.id.action_not_interested) {
            markNotInterested(card, adapter);
        }

        return true;
    }

    private void markNotInterested(Card card, FeedAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{card, adapter}, this, patchRedirect, false, 1842, new Class[]{Card.class, FeedAdapter.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{card, adapter}, this, patchRedirect, false, 1842, new Class[]{Card.class, FeedAdapter.class},
                    Void.TYPE);
            return;
        }
        // Read from the locator again rather than passed in, so this method does not depend on the
        // model captured in onCreate.
        RecommendModel recommendModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
        // Asks the model for action 2 on this card; the result is handled on the main thread, and
        // errors are swallowed by ignoreError.
        connect(recommendModel.markAsync(card.id, 2, null).observeOn(AndroidSchedulers.mainThread()),
                deleteResult -> onDeleteResult(card, adapter, deleteResult), MediaCardsActivity::ignoreError);
    }

    /**
     * On success the card is logged, a toast is shown, the card is removed, and the list switches
     * to the empty state if it was the last card. On failure only a toast is shown and the card
     * stays.
     */
    final void onDeleteResult(Card card, FeedAdapter adapter, RecommendModel.DeleteResult deleteResult) {
        if (deleteResult.success) {
            Analytics2.logMediaCardEvent("close", card.statKey, card.getTargetId(), card.getTargetType(), card.id);
            ToastUtils.show(this, R.string.have_delete);
            adapter.removeCard(card);
            if (adapter.getItemCount() == 0) {
                screen.rvFeed.setVisibility(View.INVISIBLE);
                screen.empty.setVisibility(View.VISIBLE);
                screen.empty.setIndicatorResource(R.drawable.blank_suggest);
                screen.empty.setTitle("没有新的美化建议");
            }
            MediaCardManager mediaCardManager = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MEDIA_CARD_MANAGER);
            // Publishes the removed card on the manager's removedCards stream so that its
            // subscribers can react.
            mediaCardManager.removedCards().onNext(card);

        } else {
            ToastUtils.show(this, R.string.albums_toast_didNotDelete);
        }
    }

    /**
     * Used for any load failure, including exceptions from the request, and shows the no-network
     * state in place of the list.
     */
    final void onLoadError(Throwable throwable) {
        screen.rvFeed.setVisibility(View.INVISIBLE);
        screen.progressBar.setVisibility(View.INVISIBLE);
        screen.empty.setVisibility(View.VISIBLE);
        screen.empty.setIndicatorResource(R.drawable.blank_nonetwork_white);
        screen.empty.setTitleRes(R.string.network_nodata);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1841, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // peek can return null, so release runs only when a model is registered.
        RecommendModel recommendModel = ServiceLocator.getInstance().peek(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
        if (recommendModel != null) {
            recommendModel.release();
        }
    }

    final static void clearMenu(FeedItem item, ActionMenu menu) {
        item.anchor = null;
    }

    /**
     * Left empty so that a failed markAsync shows nothing and does not reach the default error
     * handling.
     */
    static final void ignoreError(Throwable throwable) {
    }

    /**
     * Keeps only MediaItem2 entries that report isBackedUp, in list order. For example, three
     * media of which two are backed-up MediaItem2 give a two-element id array. Those ids and the
     * "from" tag go into the intent.
     */
    public static void start(Context context, List<Media> medias, String from) {
        if (PatchProxy.isSupport(new Object[]{context, medias, from}, null, patchRedirect, true, 1837,
                new Class[]{Context.class, List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, medias, from}, null, patchRedirect, true, 1837,
                    new Class[]{Context.class, List.class, String.class}, Void.TYPE);
            return;
        }
        List<Media> mediaList = new ArrayList<>();
        Iterator it = medias.iterator();
        while (it.hasNext()) {
            Media media = (Media) it.next();
            if ((media instanceof MediaItem2) && ((MediaItem2) media).isBackedUp()) {
                mediaList.add(media);
            }
        }
        int N = mediaList.size();
        long[] mediaIds = new long[N];
        for (int i = 0; i < N; i++) {
            mediaIds[i] = MediaUtils.getMediaId(mediaList.get(i));
        }
        Intent intent = new Intent(context, MediaCardsActivity.class);
        intent.putExtra("media_ids", mediaIds);
        intent.putExtra("from", from);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Holds the four views that the activity switches between the list, progress and empty states.
     */
    static class DailyFeedScreen extends BaseScreen {

        @BindView(R.id.toolbar)
        ExToolbar toolbar;

        @BindView(R.id.rv_feed)
        RecyclerView rvFeed;

        @BindView(R.id.empty)
        EmptyView empty;

        @BindView(R.id.progress)
        ProgressBar progressBar;

        DailyFeedScreen(View v) {
            // Must run first; toolbar is null until this call binds it.
            ButterKnife.bind(this, v);
            toolbar.setNavigationIcon(R.drawable.back_titlebar_android);
            toolbar.setTitle("照片美化建议");
        }
    }

    /**
     * Supplies cards for media ids. The returned Observable does nothing until it is subscribed,
     * and it then makes one blocking API call on the subscriber's thread.
     */
    static class CardListLoader implements CardListSource {
        public static ChangeQuickRedirect patchRedirect;

        public Observable<NCardListResponse> loadCards(final long[] mediaIds) {
            if (PatchProxy.isSupport(new Object[]{mediaIds}, this, patchRedirect, false, 1854, new Class[]{long[].class}, Observable.class)) {
                return (Observable) PatchProxy.accessDispatch(new Object[]{mediaIds}, this, patchRedirect, false, 1854, new Class[]{long[].class},
                        Observable.class);
            }
            // Without this deferral the request would run on the caller's thread when loadCards is
            // called, before subscribeOn could move it.
            return Observable.create(subscriber -> fetchCards(mediaIds, subscriber));
        }

        /**
         * Emits the single response followed by completion. Any Throwable from the request is
         * passed to onError instead of being thrown on the io thread.
         */
        static final void fetchCards(long[] mediaIds, Subscriber<? super NCardListResponse> subscriber2) {
            try {
                subscriber2.onNext(AccountManager.api().getMediaCards(mediaIds, "date"));
                subscriber2.onCompleted();

            } catch (Throwable e) {
                subscriber2.onError(e);
            }
        }
    }
}
