/*
 * Activity that loads one card's media and related people, shows them on a
 * StreamRecommendShareExpandScreen, and shares what the user selects. onCreate builds the screen
 * and presenter, then starts loadCardData. That call fetches the card detail on the io scheduler,
 * resolves each media id through the library model, and delivers the non-null media on the main
 * thread while a progress dialog is shown. Screen selections that contain media go to
 * submitSelection, which logs the schema action and hands a copy of the media to StreamProxy's
 * share flow; its callback finishes the activity and reports card actions. Lifecycle callbacks
 * record page analytics and destroy the presenter.
 */
package lorriren.stream;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.AssistantPresenter;
import lorriren.AvatarLoader2;
import lorriren.BeanKeys;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.ResponseUnwrapper;
import lorriren.SchemaExtra;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import rx.Subscription;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.FaceModel;
import lorriren.model.LibraryModel;
import lorriren.model.RecommendModel;
import lorriren.model.api.response.NCardDetailResponse;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StreamRecommendShareExpandActivity extends BaseActivity2<AssistantPresenter, StreamRecommendShareExpandScreen> {
    public static ChangeQuickRedirect changeRedirect;
    private SchemaExtra schema;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 9498, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 9498, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_stream_recommend_expand);

        // Reads extras without a null check; the schema is kept for the analytics calls in
        // dismissLoading and submitSelection.
        schema = getIntent().getExtras().getParcelable("extra.schema");

        screen = new StreamRecommendShareExpandScreen(this);
        // loadCardData is called only after the presenter is constructed, so the header and bottom
        // button are already set up when loading starts.
        presenter = new RecommendShareExpandPresenter(screen, getIntent().getExtras());
        ((RecommendShareExpandPresenter) presenter).loadCardData();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9499, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9499, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        // Paired with onPageEnd in onPause, so each visible period is recorded as one page
        // session.
        Analytics2.onPageStart(AnalyticsPage.STREAM_RECOMMEND_EXPAND);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9500, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();

        Analytics2.onPageEnd(AnalyticsPage.STREAM_RECOMMEND_EXPAND);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9501, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9501, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();

        // Skips destroy when onCreate never assigned a presenter.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    /**
     * Presenter that owns the load and share subscriptions through addSubscription and reads
     * cardId and title from the launching extras.
     */
    final class RecommendShareExpandPresenter extends AssistantPresenter {
        public static ChangeQuickRedirect patchRedirect;
        private FaceModel faceModel;
        private long cardId;
        private String title;
        private AvatarLoader2 cardSharer;
        private final StreamRecommendShareExpandScreen screen;

        private RecommendShareExpandPresenter(StreamRecommendShareExpandScreen screen, Bundle extras) {
            this.screen = screen;

            faceModel = null;

            faceModel = (FaceModel) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_FACE_MODEL);
            cardSharer = new AvatarLoader2(screen.activity);
            readArguments(extras);
            // readArguments must run first; otherwise title is still null here.
            screen.setHeaderInfo("", title);

            // Looks for the cached card whose id equals card_id. An empty store or no match leaves
            // card null, and the default label is used.
            List<Card> cards = AccountManager.getSession().cardStore.getCards().first;
            Card card = null;
            if (!CollectionUtils.isEmpty(cards)) {
                for (Card c : cards) {
                    if (cardId == c.id) {
                        card = c;
                        break;
                    }
                }
            }
            String primaryActionName = null;
            if (card != null) {
                // The first action whose type equals "share_medias" (ignoring case) supplies the
                // button label. For example, an action named "Send" gives the label "Send"; with
                // no such action, the fallback literal is used.
                for (Card.CardAction action : card.primaryActions) {
                    if ("share_medias".equalsIgnoreCase(action.actionType)) {
                        primaryActionName = action.actionName;
                        break;
                    }
                }
            }
            screen.updateBottomState(TextUtils.isEmpty(primaryActionName)
                ? "分享" : primaryActionName, false);
            // Empty selections are filtered out, so submitSelection always receives at least one
            // media.
            addSubscription(screen.selectionSubject.filter(RecommendShareExpandPresenter::hasMedias)
                .subscribe(this::onMediaSelected));
        }

        private void readArguments(Bundle extras) {
            if (PatchProxy.isSupport(new Object[]{extras}, this, patchRedirect, false, 9502, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{extras}, this, patchRedirect, false, 9502, new Class[]{Bundle.class}, Void.TYPE);
                return;
            }
            // A missing card_id defaults to 0, which matches a cached card only if one has id 0.
            cardId = extras.getLong("card_id", 0);
            title = extras.getString("title");
        }

        private void loadCardData() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9503, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9503, new Class[0], Void.TYPE);
                return;
            }
            LibraryModel libraryModel = (LibraryModel) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_LIB_MODEL);
            // Without the library model, media ids cannot be resolved, so a toast is shown and
            // loading is not started.
            if (libraryModel == null) {
                ToastUtils.show(screen.activity, R.string.auth_toast_schemaError);
                return;
            }

            // Filled as a side effect on the io thread and read in onCardLoaded on the main
            // thread, after toList has completed.
            ArrayList<Card.CardPerson> relatedPeople = new ArrayList<>();

            // Ids the library model cannot resolve come back null and are dropped, so the final
            // list can be shorter than mediaIds. An exception in the fetch or in any lookup ends
            // the stream in onLoadFailed.
            Subscription subscription = Observable.fromCallable(this::fetchCardDetail)
                .doOnNext(response -> collectRelatedPeople(relatedPeople, response))
                .map(RecommendShareExpandPresenter::getMediaIds)
                .flatMap(Observable::from)
                .map(mediaId -> loadMedia(libraryModel, mediaId))
                .filter(RecommendShareExpandPresenter::isNotNull)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(medias -> onCardLoaded(relatedPeople, medias), this::onLoadFailed);

            addSubscription(subscription);

            // Cancelling the dialog unsubscribes the load and finishes the activity.
            screen.showProgressDialog(unused -> onShareFinished(subscription, unused));
        }

        final NCardDetailResponse fetchCardDetail() throws Exception {
            return ResponseUnwrapper.unwrap(AccountManager.api().getCardDetail(cardId));
        }

        static final void collectRelatedPeople(List relatedPeople, NCardDetailResponse response) {
            // Adds people only when the response lists some, leaving the shared list empty
            // otherwise.
            if (!CollectionUtils.isEmpty(response.data.relatedPeople)) {
                relatedPeople.addAll(response.data.relatedPeople);
            }
        }

        static final List<Long> getMediaIds(NCardDetailResponse response) {
            return response.data.mediaIds;
        }

        static final Media loadMedia(LibraryModel libraryModel, Long mediaId) {
            return libraryModel.getMediaById(mediaId.longValue());
        }

        static final Boolean isNotNull(Media media) {
            return media != null;
        }

        final void onCardLoaded(List<Card.CardPerson> cardPeoples, List<Media> medias) {
            screen.showMedia(medias);
            screen.hideProgressDialog();

            // Avatars are bound only when the card detail listed at least one related person.
            if (!cardPeoples.isEmpty()) {
                screen.bindAvatars(cardPeoples, faceModel, cardSharer);
            }

            // The schema is marked handled on success, on failure and on cancel alike.
            dismissLoading();
        }

        final void onLoadFailed(Throwable e) {
            ToastUtils.show(screen.activity, R.string.network_toast_checkNetworkDueToNoData);
            screen.hideProgressDialog();
            dismissLoading();
        }

        final void onShareFinished(Subscription subscription, Void unused) {
            // Skips unsubscribe when the load has already ended or been unsubscribed.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            dismissLoading();
            screen.activity.finish();
        }

        private void dismissLoading() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9504, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9504, new Class[0], Void.TYPE);
                return;
            }
            Analytics2.onSchemaHandled(StreamRecommendShareExpandActivity.this.schema);
        }

        private void submitSelection(Pair<Collection<Media>, Integer> pair) {
            if (PatchProxy.isSupport(new Object[]{pair}, this, patchRedirect, false, 9505, new Class[]{Pair.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{pair}, this, patchRedirect, false, 9505, new Class[]{Pair.class}, Void.TYPE);
                return;
            }
            Analytics2.onSchemaAction(StreamRecommendShareExpandActivity.this.schema.source);

            // Copies the selected collection into an ArrayList because shareMedias takes a List;
            // an error thrown while sharing reaches onShareError.
            addSubscription(Observable.just(pair.first)
                .map(ArrayList::new)
                .subscribe(this::shareMedias, this::onShareError)
            );
        }

        final void shareMedias(List<Media> medias) {
            // shareStreamCard returns an action that is called at once with the medias. The
            // anonymous callback runs when the share flow invokes it with the media it hands back.
            ServiceLocator2.get(StreamProxy.class).shareStreamCard(StreamRecommendShareExpandActivity.this,
                new Action1<List<Media>>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void call(List<Media> selectedMedia) {
                        handleMedias(selectedMedia);
                    }

                    public void handleMedias(List<Media> selectedMedia) {
                        if (PatchProxy.isSupport(new Object[]{selectedMedia}, this, changeRedirect, false, 9520, new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{selectedMedia}, this, changeRedirect, false, 9520, new Class[]{List.class}, Void.TYPE);
                            return;
                        }
                        // Finishes the activity and closes the dialog, then reports two card
                        // actions for cardId through the recommend model.
                        screen.activity.finish();
                        screen.hideProgressDialog();
                        RecommendModel model = (RecommendModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
                        model.reportCardAction(cardId, 5, "lorriren://share-medias");
                        model.reportCardAction(cardId, 6, null);
                    }
                }, -1L, 0).call(medias);
        }

        final void onShareError(Throwable e) {
            e.printStackTrace();
            ToastUtils.showText(screen.activity, "分享失败");
        }

        /**
         * Selection filter: true only when the pair's first element is a non-empty collection.
         */
        static final Boolean hasMedias(Pair pair) {
            return !((Collection) pair.first).isEmpty();
        }

        final void onMediaSelected(Pair pair) {
            submitSelection(pair);
        }
    }
}
