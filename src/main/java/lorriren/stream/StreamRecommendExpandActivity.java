/*
 * Shows the media of a suggestion card and lets the user turn them into a stream or send them to
 * an existing one. onCreate builds the screen and then the nested presenter. The presenter's
 * constructor reads the intent extras, picks one of four modes and sets up the header and bottom
 * button. loadMedia then fetches the card detail and shows its media. Selections with media
 * arriving on the screen's actionSubject go to createOrAddStream, which starts a create or add
 * call off the main thread; onSendResult and onSendError handle the outcome.
 */
package lorriren.stream;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.AnalyticsPage;
import lorriren.Analytics2;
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
import lorriren.SimpleSubscriber2;
import rx.Subscription;
import lorriren.TimeUtils;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.FaceModel;
import lorriren.model.LibraryModel;
import lorriren.model.RecommendModel;
import lorriren.model.SessionStreamModel;
import lorriren.model.api.response.NCardDetailResponse;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.ui.data.StreamAddMediaResult;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StreamRecommendExpandActivity extends BaseActivity2<AssistantPresenter, StreamRecommendExpandScreen> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy.isSupport is true, accessDispatch handles the call and the body is
        // skipped, as in each guarded method here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 9450, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 9450, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_stream_recommend_expand);

            // The screen must exist first, because the presenter's constructor calls its setters
            // at once and may finish the activity.
            this.screen = new StreamRecommendExpandScreen(this);
            this.presenter = new StreamRecommendExpandPresenter(screen, getIntent().getExtras());
            ((StreamRecommendExpandPresenter) presenter).loadMedia();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9451, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Paired with exitPage in onPause for the same page key.
            Analytics2.enterPage(AnalyticsPage.STREAM_RECOMMEND_EXPAND, new Object[0]);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9452, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            Analytics2.exitPage(AnalyticsPage.STREAM_RECOMMEND_EXPAND);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9453, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // presenter is assigned only in the onCreate body, so it can be null here when that
            // body did not run.
            if (presenter != null) {
                presenter.destroy();
            }
        }
    }

    /**
     * Holds the card and target stream ids from the extras, and the mode that drives the header,
     * the button and the send logic.
     */
    static final class StreamRecommendExpandPresenter extends AssistantPresenter {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Set when the card detail lists related people; reported in the suggestion-detail and
         * create-stream events.
         */
        private boolean hasRelatedPeople;
        private int type;
        private int subType;
        private final StreamRecommendExpandScreen screen;
        /**
         * Reads as 0 when absent from the extras, which makes the constructor finish the activity.
         */
        private long cardId;
        /**
         * A nonzero value selects the send-to-existing modes 2 and 4.
         */
        private long streamId;
        // 1: create a normal stream, 2: send to an existing stream,
        // 3: create a baby stream, 4: send to an existing baby stream
        private int mode;
        private String title;
        /**
         * Construction time, set only in the baby modes 3 and 4. It is shown in the header in mode
         * 3 and used as the birthday when mode 4 creates a stream.
         */
        private long startTime;
        private SchemaExtra schema;
        private final SessionStreamModel streamModel;
        private FaceModel faceModel;
        private AvatarLoader2 faceHelper;

        private StreamRecommendExpandPresenter(final StreamRecommendExpandScreen screen, Bundle args) {
            this.hasRelatedPeople = false;
            this.faceModel = null;
            this.faceHelper = null;
            this.screen = screen;
            readArguments(args);
            streamModel = (SessionStreamModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_STREAM_MODEL);
            // Example: stream_id 42 with sub_type 10 gives mode 4, while stream_id 0 with sub_type
            // 3 gives mode 1.
            if (cardId != 0 && streamModel != null) {

                // sub type 10 marks a baby stream
                if (streamId != 0) {
                    if (subType == 10) {
                        mode = 4;
                        startTime = System.currentTimeMillis();
                    } else {
                        mode = 2;
                    }
                } else {
                    if (subType == 10) {
                        mode = 3;
                        startTime = System.currentTimeMillis();
                    } else {
                        mode = 1;
                    }
                }

                // Create modes preset the header with the card title. Send modes show a header
                // with an empty name, filled in once the stream loads. Only the send modes pass
                // true to setBottomButton.
                switch (mode) {
                    case 3:
                        screen.setHeaderInfo(
                                screen.activity.getString(R.string.streams_info_streamsName_title),
                                title,
                                startTime);
                        screen.setBottomButton(screen.activity.getString(R.string.streams_action_createBabyStreamBySuggestion), false);
                        break;
                    case 1:
                        screen.setHeaderSubtext(
                                screen.activity.getString(R.string.streams_info_streamsName_title),
                                title);
                        screen.setBottomButton(screen.activity.getString(R.string.streams_action_createNormalStreamBySuggestion), false);
                        break;
                    case 4:
                    case 2:
                        screen.setHeaderText(screen.activity.getString(R.string.streams_info_sendMediaToStreams_title), "");
                        screen.setBottomButton(screen.activity.getString(R.string.streams_action_sendMediaToStream_primaryButton), true);
                        // The lookup blocks, so it runs on the io scheduler. A missing stream
                        // becomes null through firstOrDefault and is filtered out, which leaves
                        // the header with an empty name.
                        addSubscription(Observable.fromCallable(this::loadStream)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).filter(StreamRecommendExpandPresenter::isNonNull)
                                .subscribe(new SimpleSubscriber2<Stream>() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onNext(Stream stream) {
                                        if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, 9475, new Class[]{Stream.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, 9475, new Class[]{Stream.class}, Void.TYPE);
                                        } else {
                                            screen.setHeaderText(screen.activity.getString(R.string.streams_info_sendMediaToStreams_title), stream.getName());
                                        }
                                    }
                                }));
                }

                // Every screen action whose media collection is nonempty starts a send; empty
                // selections are dropped here.
                addSubscription(screen.actionSubject.filter(StreamRecommendExpandPresenter::hasMedia).subscribe(this::onResult));
            } else {
                // Without a card id or stream model, the presenter subscribes to nothing and the
                // activity closes.
                screen.activity.finish();
            }
        }

        final Stream loadStream() throws Exception {
            // Blocking call, invoked only from the io-scheduled chain in the constructor.
            return StreamRecommendExpandPresenter.this.streamModel.getStream(streamId).toBlocking().firstOrDefault(null);
        }

        static Boolean isNonNull(Stream s) {
            return s != null;
        }

        static Boolean hasMedia(Pair p) {
            // Expects p.first to be a Collection; any other type throws ClassCastException.
            return !((Collection) p.first).isEmpty();
        }

        private void readArguments(Bundle arg) {
            if (PatchProxy.isSupport(new Object[]{arg}, this, patchRedirect, false, 9454, new Class[]{Bundle.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{arg}, this, patchRedirect, false, 9454, new Class[]{Bundle.class}, Void.TYPE);
            } else {
                // Missing extras read as 0, and a missing title or schema reads as null.
                this.type = arg.getInt("type", 0);
                this.subType = arg.getInt("sub_type", 0);
                this.cardId = arg.getLong("card_id", 0);
                this.streamId = arg.getLong("stream_id", 0);
                this.title = arg.getString("title");
                this.schema = (SchemaExtra) arg.getParcelable("extra.schema");
            }
        }

        /**
         * Creates the face model and avatar loader on first need and keeps them. It returns true
         * only when both exist, so a missing face-model bean is looked up again on the next call.
         */
        private boolean ensureModels() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9455, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9455, new Class[0], Boolean.TYPE);
            } else {
                if (faceModel == null) {
                    faceModel = (FaceModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_FACE_MODEL);
                }
                if (faceHelper == null) {
                    faceHelper = new AvatarLoader2(screen.activity);
                }
                return faceModel != null && faceHelper != null;
            }
        }

        private void loadMedia() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9456, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9456, new Class[0], Void.TYPE);
            } else if (type != -1 && subType != -1 && cardId != -1) {
                final LibraryModel libraryModel = (LibraryModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL);
                if (libraryModel == null) {
                    ToastUtils.show(screen.activity, R.string.auth_toast_schemaError);
                } else {
                    final List relatedPeople = new ArrayList<>();
                    // Fetches the card detail, records its related people, expands its media ids,
                    // looks each id up in the local library, drops those not found and collects
                    // one list. Example: ids [1, 2, 3] with 2 absent from the library yield two
                    // medias. All the work runs on io; the result and any error arrive on the main
                    // thread.
                    Subscription subscription = Observable.fromCallable(this::fetchCardDetail)
                            .doOnNext(cardDetail -> addRelatedPeople(relatedPeople, cardDetail)).map(StreamRecommendExpandPresenter::getMediaIds)
                            .flatMap(mediaIds -> Observable.from((List<Long>) mediaIds))
                            .map(mediaId -> findMedia(libraryModel, mediaId))
                            .filter(StreamRecommendExpandPresenter::isMediaNonNull).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mediaList -> onSuggestionLoaded(relatedPeople, mediaList), this::onLoadError);

                    addSubscription(subscription);
                    // The dialog's callback cancels the load, logs the detail-exit event and
                    // closes the activity.
                    screen.showProgressDialog(aVoid -> unsubscribeAndFinish(subscription, aVoid));
                }
            }
        }

        final NCardDetailResponse fetchCardDetail() throws Exception {
            return ResponseUnwrapper.unwrap(AccountManager.api().getCardDetail(cardId));
        }

        final void addRelatedPeople(List relatedPeople, NCardDetailResponse cardDetail) {
            // Runs in doOnNext before toList emits, so relatedPeople is already filled when
            // onSuggestionLoaded reads it.
            List people = cardDetail.data.relatedPeople;
            if (!CollectionUtils.isEmpty(people)) {
                relatedPeople.addAll(people);
                hasRelatedPeople = true;
            }
        }

        static final List getMediaIds(NCardDetailResponse cardDetail) {
            return cardDetail.data.mediaIds;
        }

        static final Media findMedia(LibraryModel libraryModel, Long mediaId) {
            return libraryModel.getMedia(mediaId);
        }

        static final Boolean isMediaNonNull(Media m) {
            return m != null;
        }

        /**
         * Related people are shown only if there are any and the face model and loader are
         * available.
         */
        final void onSuggestionLoaded(List relatedPeople, List mediaList) {
            this.screen.showMedias(mediaList);
            this.screen.dismissProgressDialog();
            if (!relatedPeople.isEmpty() && this.ensureModels()) {
                this.screen.showRelatedPeople(relatedPeople, this.faceModel, this.faceHelper);
            }

            this.trackDetailExit();
        }

        /**
         * Like success and cancellation, a failed load logs the detail-exit event.
         */
        final void onLoadError(Throwable err) {
            ToastUtils.show(this.screen.activity, R.string.network_toast_checkNetworkDueToNoData);
            this.screen.dismissProgressDialog();
            this.trackDetailExit();
        }

        final void unsubscribeAndFinish(Subscription subscription, Void aVoid) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            this.trackDetailExit();
            this.screen.activity.finish();
        }

        private void trackDetailExit() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9457, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9457, new Class[0], Void.TYPE);
            } else {
                // source and sourceDetail fall back to an empty string when there is no schema.
                // The action is add_to_streams when a stream id was passed, else create_stream.
                Analytics2.trackEvent("enterSuggestionDetail", this.schema == null ? "" : this.schema.source, this.streamId != 0 ? "add_to_streams" : "create_stream", this.hasRelatedPeople, this.schema == null ? "" : this.schema.sourceDetail);
            }
        }

        /**
         * Chooses the stream call by mode. Modes 1 and 3 create a stream named from the screen's
         * input, and mode 3 also passes a birthday. Modes 2 and 4 branch on the clicked view id
         * carried in action.second.
         */
        private void createOrAddStream(Pair<Collection<Media>, Integer> action) {
            if (PatchProxy.isSupport(new Object[]{action}, this, patchRedirect, false, 9458, new Class[]{Pair.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{action}, this, patchRedirect, false, 9458, new Class[]{Pair.class}, Void.TYPE);
            } else {
                Observable stream = null;
                if (mode == 1) {
                    String name = screen.getInputText();
                    stream = ServiceLocator2.getService(StreamProxy.class).createStream(
                            screen.activity,
                            name,
                            type,
                            subType,
                            cardId,
                            null,
                            0,
                            new ArrayList<>(action.first));
                    TextUtils.equals(name, title);
                } else if (mode == 3) {
                    String name = screen.getInputText();
                    // In mode 3 the value from screen.getCardId is used as the birthday in
                    // milliseconds.
                    long birthday = screen.getCardId();
                    stream = ServiceLocator2.getService(StreamProxy.class).createStream(
                            screen.activity,
                            name,
                            type,
                            subType,
                            cardId,
                            TimeUtils.fromMillis(birthday),
                            0,
                            new ArrayList<>(action.first));
                    if (!TextUtils.equals(name, title) && birthday == startTime) {
                    }
                } else if (mode == 2 || mode == 4) {
                    // action_create_stream makes a new stream named after the card title, and
                    // btn_bottom adds the media to streamId. Any other id leaves stream null, so
                    // nothing is sent.
                    if (action.second == R.id.action_create_stream) {
                        stream = ServiceLocator2.getService(StreamProxy.class)
                                .createStream(
                                        screen.activity,
                                        title,
                                        type,
                                        subType,
                                        cardId,
                                        mode == 4 ? TimeUtils.fromMillis(startTime) : null,
                                        0,
                                        new ArrayList<>(action.first));
                        if (mode == 4) {
                        }
                    } else {
                        if (action.second == R.id.btn_bottom) {
                            stream = ServiceLocator2.getService(StreamProxy.class)
                                    .add2Stream(screen.activity, streamId, new ArrayList<>(action.first));
                        }
                    }
                }

                // Cancelling this dialog only unsubscribes; unlike the load dialog, it does not
                // close the activity.
                if (stream != null) {
                    Subscription subscription = stream
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onSendResult, error -> onSendError((Throwable) error));
                    screen.showProgressDialog(aVoid -> unsubscribeQuietly(subscription, aVoid));
                    addSubscription(subscription);
                }

            }
        }

        /**
         * The shape of the result tells the two outcomes apart. A Pair with a Long first value is
         * a newly created stream, whose id is used to open its feed list. A StreamAddMediaResult is an
         * add to an existing stream. Any other result only dismisses the dialog.
         */
        final void onSendResult(Object result) {
            RecommendModel recommendModel = (RecommendModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_RECOMMEND_MODEL);
            if (result instanceof Pair && ((Pair) result).first instanceof Long) {
                if (recommendModel != null) {
                    // Reports action code 5 with the fixed create_stream URI; the add branch below
                    // reports the card's own actionUrl instead.
                    recommendModel.reportCardAction(this.cardId, 5, "lorriren://create_stream");
                }
                ToastUtils.show(screen.activity, R.string.streams_toast_createStreamsSuccess);
                Analytics2.trackEvent("createGroupBySuggestion", "suggestionDetail", schema == null ? "" : schema.source, hasRelatedPeople, schema == null ? "" : schema.sourceDetail);
                // The new stream's id taken from the Pair opens its feed list before this activity
                // closes.
                ServiceLocator2.getService(SharedAlbumService.class).gotoFeedListActivity(screen.activity, (Long)((Pair)result).first);
                screen.activity.finish();
            } else if (result instanceof StreamAddMediaResult) {
                // The card is looked up in the session card store by cardId to get its actionUrl.
                // An empty store or a missing card returns at once, which also skips the toast,
                // the event, the finish and the dismissal below.
                List<Card> cardList = AccountManager.getSession().cardStore.getCards().first;
                if (CollectionUtils.isEmpty(cardList)) {
                    return;
                }
                Card card = null;
                for (Card item : cardList) {
                    if (cardId == item.id) {
                        card = item;
                        break;
                    }
                }
                if (card == null) {
                    return;
                }
                if (recommendModel != null) {
                    recommendModel.reportCardAction(cardId, 5, card.actionUrl);
                }
                ToastUtils.showText(screen.activity, String.format(screen.activity.getString(R.string.streams_toast_sendMediaToStreamsSuccess),screen.getTitle()));
                Analytics2.trackEvent("sendMediaBySuggestion", "suggestionDetail", schema == null ? "" : schema.source, schema == null ? "" : schema.sourceDetail);
                screen.activity.finish();
            }
            // Reached after both handled outcomes and for any other result type.
            screen.dismissProgressDialog();
        }

        final void onSendError(Throwable err) {
            err.printStackTrace();
            this.screen.dismissProgressDialog();
            // The failure text follows the mode: the create modes 1 and 3 differ from the send
            // modes 2 and 4.
            if (mode == 1 || mode == 3) {
                ToastUtils.show(screen.activity, R.string.streams_toast_createStreamsFailed);
            } else if (mode == 2 || mode == 4) {
                ToastUtils.show(screen.activity, R.string.streams_toast_sendMediaToStreamsFailed);
            }
        }

        /**
         * Skips subscriptions that are null or already ended, and unlike unsubscribeAndFinish
         * leaves the activity open.
         */
        static final void unsubscribeQuietly(Subscription subscription, Void aVoid) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        /**
         * Receives the raw Pair from actionSubject, already filtered by hasMedia.
         */
        final void onResult(Pair action) {
            createOrAddStream(action);
        }
    }
}
