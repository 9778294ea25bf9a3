/*
 * Drives the assistant tab. It pulls shared models from the ServiceLocator, builds a
 * MineAssistScreen over the inflated view, and then connects screen, filter and model streams to
 * handler methods through bind. First pages arrive from the DataLoader event bus into
 * onCardsLoaded or onLoadError, while later pages are fetched directly through filters.loadCards
 * when the list asks for more. The cloud and local deleted-media sections follow a fixed cycle: an
 * action on the model, then a reload of the matching list, then showCloudChange or
 * showLocalChange. The visibility state set by onShow and onHide decides when failed loads are
 * retried, when sync is requested and when shown cards are reported.
 */
package lorriren.ui.feature.main.mineassists;

import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.ConsistencyModel;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.RecommendModel;
import lorriren.model.SessionModel;
import lorriren.SyncEventSource;
import lorriren.model.data.Profile;
import lorriren.model.data.Card;
import lorriren.model.data.CleanState;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.model.data.Pagination;
import lorriren.model.data.ErrorReporter;
import lorriren.model.data.TriggerReason;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.core.BannerModel;
import lorriren.DataLoader;
import lorriren.presentation.event.CardEvent;
import lorriren.presentation.slim.MediaSlimer;
import lorriren.service.ErrorLogService;
import lorriren.service.SyncService;
import lorriren.ui.base.ContentFragment;
import lorriren.ui.bean.RedDotSpirit;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics2;
import lorriren.util.analytics.event.AnalyticsEvent;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.Collections;
import java.util.List;

import solid.rx.SimpleSubscriber;
import solid.rx.ValueSubscriber;
import solid.util.CollectionUtils;
import solid.util.DialogUtils;
import solid.util.Toaster;

/**
 * The generic arguments tie the base ContentFragment to the filters and screen fields. Both are
 * assigned only in onViewCreated, so every method that touches them depends on the view having
 * been created.
 */
public class MineAssistFragment extends ContentFragment<AssistCardFilters, MineAssistScreen> {

    private RedDotSpirit redDotSpirit;
    private RecommendModel recommendModel;
    private LibModel libModel;
    private ConsistencyModel consistenceModel;
    private SyncService syncSpirit;
    private SessionModel sessionModel;
    @BindView(R.id.red_dot_settings)
    View redDotSettings;
    /**
     * Set by filters.libChanges and consumed in onShow, where it triggers one sync request and is
     * reset. Several library changes while hidden therefore lead to a single request.
     */
    private boolean libChanged;
    /**
     * True between onShow and onHide. onLoadError shows its network toast only while this is set.
     */
    private boolean visible;
    private DataLoader eventBus;
    /**
     * The three handlers are kept in fields so onDestroyView can unregister the very objects that
     * were registered. A fresh method reference would be a different object.
     */
    private rx.functions.Action1<Pair<List<Card>, Pagination>> cardsHandler;
    private rx.functions.Action1<Throwable> errorHandler;
    private rx.functions.Action1<List<Media>> restoreHandler;
    /**
     * Set by a failed bus load. It is cleared by a successful one, by onShow after it reissues the
     * load, and by onHide.
     */
    private boolean needRetry;
    /**
     * Holds the latest page request from loadNextPage, so onCardsLoaded can cancel it if it is
     * still running before starting its own follow-up page.
     */
    private rx.Subscription loadMoreSubscription;
    /**
     * Kept so that a listener given before the view exists can be attached in onViewCreated.
     */
    private RecyclerView.OnScrollListener scrollListener;
    private BannerModel bannerModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine_assist, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Populates redDotSettings, which onResume dereferences.
        ButterKnife.bind(this, view);

        // Each lookup is cast without a check, so a key registered with another type fails here
        // with a ClassCastException.
        redDotSpirit = (RedDotSpirit) ServiceLocator.getInstance().get("reddot_spirit");
        recommendModel = (RecommendModel) ServiceLocator.getInstance().get("session_recommend_model");
        libModel = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
        consistenceModel = (ConsistencyModel) ServiceLocator.getInstance().get("session_consistence_model");
        syncSpirit = (SyncService) ServiceLocator.getInstance().get("sync_spirit");
        sessionModel = (SessionModel) ServiceLocator.getInstance().get("session_model");

        // filters and screen must exist before any bind below, because the streams are taken from
        // them. The screen receives this fragment for its adapter.
        filters = new AssistCardFilters();
        screen = new MineAssistScreen(getActivity(), view, recommendModel, this);
        bannerModel = new BannerModel();

        eventBus = lorriren.model.MediaRepository.getEventBus();
        cardsHandler = this::onCardsLoaded;
        errorHandler = this::onLoadError;
        restoreHandler = this::updateItemCount;
        // The numeric ids select bus channels. They must match those used in onDestroyView and in
        // the eventBus.load call in onShow.
        eventBus.register(4096, restoreHandler);
        eventBus.register(12291, cardsHandler, errorHandler);

        // A bottom-of-list load event from the list view triggers loadNextPage.
        bind(screen.loadMoreEvents(), loadMoreAction());
        bind(screen.cardEvents(), deleteCardAction());
        // Library change events are moved to the main thread before the adapter's loading flag is
        // set, because setting it touches views.
        bind(libModel.libChangeEvent().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()), this::showLoading);
        // Fetches the cleaning info once now; onResume and onShow fetch it again.
        updateSlimInfo();
        bind(ConsistencyModel.localChanges, this::onRefreshCloudDeleted);
        bind(ConsistencyModel.cloudChanges, this::onIgnoredCardsRequested);
        bind(recommendModel.cardChanges, this::onCardEvent);

        // The pairs below are wired as written, whatever the accessor names suggest. For example,
        // cloudRestoreEvents (the cloud holder's ignoreSubject) opens sync card detail 0, and
        // localDeleteEvents runs ignoreCards.
        bind(screen.cloudRestoreEvents(), openStorageSettingsIgnoredAction());
        bind(screen.cloudDeleteEvents(), deleteCloudMediaAction());
        bind(screen.cloudIgnoreEvents(), restoreMediaAction());
        bind(screen.cloudEmptyEvents(), confirmIgnoreMediaAction());
        bind(screen.localDeleteEvents(), ignoreCardsAction());
        bind(screen.localIgnoreEvents(), deleteCloudCardsAction());
        bind(screen.localRestoreEvents(), openStorageSettingsAction());
        bind(screen.localEmptyEvents(), confirmIgnoreCardsAction());

        bind(filters.cleanStateChanges(), this::onRefreshRequested);
        bind(filters.backupUploadChanges(), this::onBackupUploadChanged);
        // Seeds the adapter with the current backup flag. Later counts come from the bus through
        // updateItemCount.
        screen.adapter.updateBackup(filters.getBackupFlag());
        bind(filters.libChanges(), this::onLibChanged);

        // Attaches a listener that addScrollListener received before the view existed.
        if (scrollListener != null) {
            screen.listView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Handles a first page from the bus. It stores the paging state in filters, replaces the list
     * contents with the page, and pushes refreshEvents so the screen hides its bottom progress
     * view.
     */
    void onCardsLoaded(Pair<List<Card>, Pagination> pair) {
        filters.hasMore = pair.second.hasMore;
        filters.nextCursor = pair.second.next;

        screen.setLoadable(filters.hasMore);
        screen.setCards(pair.first);
        screen.refreshEvents().onNext(null);
        if (filters.hasMore) {
            // A short first page does not fill the list, so fetch the next one right away
            if (pair.first.size() < 5) {
                // Any page request still in flight is cancelled so it cannot append alongside the
                // follow-up. For example, a page of 3 cards with more pending fetches the next
                // page at once, while a page of 5 or more waits for scrolling.
                if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
                    loadMoreSubscription.unsubscribe();
                }
                loadMoreAction().call(null);
            }
        }
        // After a successful load, onShow has nothing to retry.
        needRetry = false;
    }

    /**
     * Resets paging so loadNextPage does nothing, empties the list, hides the bottom progress view
     * and marks the load for retry on the next onShow.
     */
    void onLoadError(Throwable e) {
        e.printStackTrace();
        filters.hasMore = false;
        filters.nextCursor = null;

        screen.setLoadable(false);
        screen.setCards(Collections.<Card>emptyList());
        screen.refreshEvents().onNext(null);
        needRetry = true;
        if (visible) {
            Toaster.show(getActivity(), R.string.network_none_info);
        }
    }

    /**
     * Receives the media list from bus channel 4096 and passes only its size to the adapter.
     */
    void updateItemCount(List<Media> items) {
        screen.adapter.updateBackup(items.size());
    }

    void showLoading(Void aVoid) {
        screen.adapter.setLoading(true);
    }

    void onRefreshCloudDeleted(Void aVoid) {
        refreshCloudChange();
    }

    void onIgnoredCardsRequested(Void aVoid) {
        refreshLocalChange();
    }

    void onCardEvent(Card.IntLongPair event) {
        screen.updateCard(event);
    }

    void onRefreshRequested(CleanState state) {
        screen.refresh();
    }

    void onBackupUploadChanged(SyncEventSource upload) {
        screen.adapter.setBackupUpload(upload);
    }

    void onLibChanged(Void aVoid) {
        libChanged = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSlimInfo();
        // The settings red dot follows the app config flag each time the fragment resumes.
        redDotSettings.setVisibility(lorriren.AccountManager.getAppModel().getBoolean(lorriren.model.AppModel.ConfigKeys.FeedbackNewMessage) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering with the same ids and handler objects stops the bus from calling handlers
        // that update this fragment's screen after its view is destroyed.
        eventBus.unregister(12291, cardsHandler, errorHandler);
        eventBus.unregister(4096, restoreHandler);
    }

    @Override
    public void onShow() {
        // Tracking begins before the base class runs, and onHide ends it after the base class
        // runs.
        Analytics2.begin(AnalyticsEvent.ASSISTANT);
        super.onShow();
        visible = true;
        // Reissues the first-page load on channel 12291 only if the last one failed. The result
        // arrives through onCardsLoaded or onLoadError.
        if (needRetry) {
            eventBus.load(12291);
            needRetry = false;
        }
        redDotSpirit.clear(1);
        updateSlimInfo();
        // The cloud and local sections and the banner are refreshed in a task posted to the list
        // rather than inline.
        screen.listView.post(this::refreshAll);
        // Refreshes the backup item right away, ahead of the posted refreshAll.
        screen.refresh();
        // Runs at most once per show, because the flag is reset immediately.
        if (libChanged) {
            syncSpirit.requestSync(TriggerReason.MEDIA_OBSERVER);
            libChanged = false;
        }
    }

    /**
     * Starts three independent loads. Each one updates its own part of the screen when it
     * completes, in no fixed order.
     */
    void refreshAll() {
        refreshCloudChange();
        refreshLocalChange();
        loadBanner();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Flushes the cards the screen recorded as visible during this show.
        reportShownCards();
        visible = false;
        // Because the flag is cleared here, a failure reported before this hide is not retried on
        // the next show; only a failure that arrives while hidden is.
        needRetry = false;
        Analytics2.end(AnalyticsEvent.ASSISTANT);
    }

    /**
     * Can be called before or after onViewCreated. The listener is always stored, and it is
     * attached now only if the screen exists. A second call replaces the stored listener but does
     * not remove the first one from the list.
     */
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListener = listener;
        if (screen != null) {
            screen.listView.addOnScrollListener(listener);
        }
    }

    @Override
    public void scrollToTop() {
        screen.scrollToTop();
    }

    public rx.functions.Action1<List<? extends Media>> openStorageSettingsIgnoredAction() {
        return this::openStorageSettingsIgnored;
    }

    /**
     * Ignores the passed items and opens sync card detail with argument 0; openStorageSettings
     * passes 1.
     */
    void openStorageSettingsIgnored(List<? extends Media> items) {
        Navigator.openSyncCardDetail(getActivity(), 0);
    }

    public rx.functions.Action1<List<? extends Media>> restoreMediaAction() {
        return this::restoreMedia;
    }

    /**
     * The toast appears before the request is made. On success, both sync triggers are flagged
     * with the same reason and the cloud section is hidden without being reloaded.
     */
    void restoreMedia(List<? extends Media> items) {
        Toaster.show(getActivity(), R.string.restoring_photo);
        consistenceModel.recoverCloudDeleted((List<Media>) items).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber<Void>() {
                    @Override
                    public void onNext(Void data) {
                        syncSpirit.setCheckUpload(TriggerReason.USER_RECOVERY_CLOUD_DELETED);
                        syncSpirit.setCloudMayChanged(TriggerReason.USER_RECOVERY_CLOUD_DELETED);
                        screen.hideCloudChange();
                    }
                });
    }

    public rx.functions.Action1<List<? extends Media>> deleteCloudMediaAction() {
        return this::deleteCloudMedia;
    }

    /**
     * After deletion, the cloud-deleted list is reloaded and shown, which hides the section if the
     * list comes back empty. The toast follows.
     */
    void deleteCloudMedia(List<? extends Media> items) {
        DeviceMediaModel deviceMediaModel = (DeviceMediaModel) ServiceLocator.getInstance().get("session_device_media_model");
        consistenceModel.deleteCloudDeleted((List<Media>) items).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<Void>() {
            @Override
            public void onNext(Void data) {
                consistenceModel.loadCloudDeleted(getActivity()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> mediaResults) {
                        screen.showCloudChange(mediaResults);

                        Toaster.show(getActivity(), R.string.deleting_cloud_deleted);
                    }
                });

            }
        });
    }

    public rx.functions.Action1<List<? extends Media>> confirmIgnoreMediaAction() {
        return this::confirmIgnoreMedia;
    }

    /**
     * The dialog only asks. ignoreMedia runs on the positive button, and cancel just dismisses the
     * dialog.
     */
    void confirmIgnoreMedia(final List<? extends Media> deleteList) {
        new MaterialDialog.Builder(getActivity())
                .content(R.string.confirm_ignore_cloud_deleted)
                .positiveText(R.string.general_ignore)
                .negativeText(R.string.general_cancel)
                .onPositive((dialog, action) -> ignoreMedia(deleteList, dialog, action))
                .onNegative((dialog, action) -> DialogUtils.dismiss(dialog))
                .build()
                .show();
    }

    /**
     * Marks the items as ignored, then reloads and shows the cloud-deleted list so the section
     * reflects what is left.
     */
    void ignoreMedia(List<? extends Media> ignoreList, MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
        consistenceModel.ignoreCloudDeleted((List<Media>) ignoreList).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {

                consistenceModel.loadCloudDeleted(getActivity()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> mediaResults) {
                        screen.showCloudChange(mediaResults);

                        Toaster.show(getActivity(), R.string.ignored);
                    }
                });
            }
        });
    }

    /**
     * Invoked from localDeleteEvents. It ignores the items, reloads the local-deleted list, passes
     * that list to showLocalChange and then hides the local section.
     */
    void ignoreCards(List<? extends Media> items) {
        consistenceModel.ignoreLocalDeleted((List<Media>) items).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                consistenceModel.loadLocalDeleted().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> mediaItems) {
                        screen.showLocalChange(mediaItems);
                        screen.hideLocalChange();

                        Toaster.show(getActivity(), R.string.ignored);
                    }
                });
            }
        });
    }

    public rx.functions.Action1<List<? extends Media>> ignoreCardsAction() {
        return this::ignoreCards;
    }

    /**
     * Invoked from localIgnoreEvents. It calls deleteLocalMissing on the items and then refreshes
     * the local section the same way ignoreCards does.
     */
    void deleteCloudCards(List<? extends Media> items) {
        consistenceModel.deleteLocalMissing((List<Media>) items)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        consistenceModel.loadLocalDeleted().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new ValueSubscriber<List<Media>>() {
                                    @Override
                                    public void onNext(List<Media> mediaItems) {
                                        screen.showLocalChange(mediaItems);
                                        screen.hideLocalChange();

                                        Toaster.show(getActivity(), R.string.deleting_cloud_deleted);
                                    }
                                });
                    }
                });
    }

    public rx.functions.Action1<List<? extends Media>> deleteCloudCardsAction() {
        return this::deleteCloudCards;
    }

    void openStorageSettings(List<? extends Media> items) {
        Navigator.openSyncCardDetail(getActivity(), 1);
    }

    public rx.functions.Action1<List<? extends Media>> openStorageSettingsAction() {
        return this::openStorageSettings;
    }

    public rx.functions.Action1<List<? extends Media>> confirmIgnoreCardsAction() {
        return this::confirmIgnoreCards;
    }

    /**
     * Uses the same dialog text as confirmIgnoreMedia, but the positive button leads to the
     * local-deleted path in ignoreCardsConfirmed.
     */
    void confirmIgnoreCards(final List<? extends Media> deleteList) {
        new MaterialDialog.Builder(getActivity())
                .content(R.string.confirm_ignore_cloud_deleted)
                .positiveText(R.string.general_ignore)
                .negativeText(R.string.general_cancel)
                .onPositive((dialog, action) -> ignoreCardsConfirmed(deleteList, dialog, action))
                .onNegative((dialog, action) -> DialogUtils.dismiss(dialog))
                .build()
                .show();
    }

    void ignoreCardsConfirmed(List<? extends Media> items, MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction action) {
        consistenceModel.ignoreLocalDeleted((List<Media>) items).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<Void>() {
            @Override
            public void onNext(Void aVoid) {
                consistenceModel.loadLocalDeleted().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> mediaItems) {
                        screen.showLocalChange(mediaItems);
                        screen.hideLocalChange();

                        Toaster.show(getActivity(), R.string.ignored);
                    }
                });
            }
        });
    }

    /**
     * Computes the cleaning info on an io thread and applies it on the main thread. The result is
     * applied only when screen has been created.
     */
    private void updateSlimInfo() {
        filters.getSlimInfo()
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber<MediaSlimer.SlimInfo>() {
                    @Override
                    public void onNext(MediaSlimer.SlimInfo mediaUploadInfo) {
                        if (screen != null) {
                            screen.adapter.setCleanState(mediaUploadInfo);
                        }
                    }
                });
    }

    private rx.functions.Action1<? super CardEvent> deleteCardAction() {
        return this::deleteCard;
    }

    /**
     * The progress dialog is shown before the request and handed to ProgressDialogSubscriber
     * together with the failure message. Success goes to onCardDeleted.
     */
    void deleteCard(CardEvent event) {
        final FragmentActivity context = getActivity();
        ProgressDialog loading = new ProgressDialog(context);
        loading.show();
        filters.deleteCard(event.card.id).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ProgressDialogSubscriber<Void>(context, loading).fail(R.string.albums_toast_didNotDelete)
                        .next(aVoid -> onCardDeleted(event, aVoid)));
    }

    void onCardDeleted(CardEvent event, Void aVoid) {
        // The adapter receives the pair (2, card id) through screen.updateCard, the same path that
        // card changes from recommendModel take.
        screen.updateCard(Card.IntLongPair.of(2, event.card.id));
        Toaster.show(getActivity(), getActivity().getString(R.string.have_delete));
    }

    private rx.functions.Action1<Void> loadMoreAction() {
        return this::loadNextPage;
    }

    /**
     * Does nothing unless the last first page said more exist. Otherwise it requests the page
     * after filters.nextCursor and appends the result. On error or success it pushes
     * refreshEvents, so the bottom progress view is hidden either way.
     */
    void loadNextPage(Void aVoid) {
        if (filters.hasMore) {
            loadMoreSubscription = filters.loadCards(filters.nextCursor)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ValueSubscriber<Pair<List<Card>, Pagination>>() {
                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            screen.refreshEvents().onNext(null);
                        }

                        @Override
                        public void onNext(Pair<List<Card>, Pagination> pair) {
                            screen.setLoadable(filters.hasMore);
                            screen.appendCards(pair.first);
                            screen.refreshEvents().onNext(null);
                        }
                    });
        }
    }

    /**
     * The list goes through showCloudChange, so an empty result hides the section.
     */
    private void refreshCloudChange() {
        consistenceModel.loadCloudDeleted(getActivity())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> medias) {
                        screen.showCloudChange(medias);
                    }
                });
    }

    private void refreshLocalChange() {
        consistenceModel.loadLocalDeleted().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ValueSubscriber<List<Media>>() {
                    @Override
                    public void onNext(List<Media> items) {
                        screen.showLocalChange(items);
                    }
                });
    }

    private void loadBanner() {
        // No observeOn is applied here, so the screen update runs on whatever thread
        // bannerModel.load emits on.
        bannerModel.load().subscribe(new ValueSubscriber<Profile>() {
            @Override
            public void onNext(Profile account) {
                screen.setAccount(account);
            }
        });
    }

    /**
     * Runs on hide. Each card the screen saw is logged under card_show when it has a stat key, and
     * it is tracked as a recommendation show in every case. The set is then cleared and the log
     * committed. Nothing at all happens when the set is empty.
     */
    private void reportShownCards() {
        if (!CollectionUtils.isEmpty(screen.shownCards)) {
            ErrorLogService preference = lorriren.AccountManager.getErrorLogService();
            for (Card card : screen.shownCards) {
                if (!TextUtils.isEmpty(card.statKey)) {
                    preference.log(ErrorReporter.create(card.statKey, "card_show"));
                }
                Analytics2.track("recommendation", "show", new Object[]{"pushType", card.contentType, "statKey", card.statKey});
            }
            screen.shownCards.clear();
            preference.commit(0);
        }
    }
}
