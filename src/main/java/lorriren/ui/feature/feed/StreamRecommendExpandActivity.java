/*
 * Hosts a screen where media from one suggestion card are chosen and then either saved as a new
 * stream or sent to an existing one. onCreate builds the screen, then the presenter, which reads
 * the intent extras, picks one of four modes, sets up the header and bottom button, and subscribes
 * to the screen's selectionSubject. loadMedia is called only after that, because it depends on the
 * fields readArguments set. It fetches the card detail, resolves its media ids through LibModel
 * and hands the list to the screen. A selection then goes to createOrSend, and the task's outcome
 * lands in onSaveSuccess or onSaveError.
 */
package lorriren.ui.feature.feed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.LibModel;
import lorriren.model.RecommendModel;
import lorriren.model.SessionModel2;
import lorriren.model.api.response.NCardDetailResponse;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamMediaResult;
import lorriren.model.util.DateFormatter;
import lorriren.ResponseUnwrapper;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.base.BaseActivity;
import lorriren.SchemaExtra;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics2;
import lorriren.util.analytics.event.AnalyticsEvent;
import lorriren.util.tasks.stream.AddMediaToStreamTask;
import lorriren.util.tasks.stream.CreateStreamTask;
import solid.rx.ValueSubscriber;
import solid.util.Toaster;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 添加到聚合或者创建聚合
 */
public class StreamRecommendExpandActivity extends BaseActivity<BasePresenter, StreamRecommendExpandScreen> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_recommend_expand);
        screen = new StreamRecommendExpandScreen(this);
        presenter = new StreamRecommendPresenter(screen, getIntent().getExtras());
        ((StreamRecommendPresenter) presenter).loadMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics2.onPageStart(AnalyticsEvent.STREAM_RECOMMEND_EXPAND);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics2.onPageEnd(AnalyticsEvent.STREAM_RECOMMEND_EXPAND);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    static final class StreamRecommendPresenter extends BasePresenter {
        /**
         * The mode is fixed once in the constructor and then steers every later branch: which
         * header is shown, which task createOrSend runs and which toast follows a save. The AUTO
         * modes come from sub_type 10 and also record startTime.
         */
        private static final int MODE_CREATE = 1, MODE_ASSIGN = 2, MODE_AUTO_CREATE = 3, MODE_AUTO_ASSIGN = 4;
        private final StreamRecommendExpandScreen screen;
        private final SessionModel2 streamModel;
        private long cardId;
        private long streamId;
        private int type;
        private int subType;
        private String title;
        private int mode;
        /**
         * Set only in the two AUTO modes; it seeds the date picker and is compared with, or
         * formatted for, the task in createOrSend.
         */
        private long startTime;
        private SchemaExtra extraSchema;

        private StreamRecommendPresenter(StreamRecommendExpandScreen screen, Bundle arguments) {
            this.screen = screen;

            readArguments(arguments);
            streamModel = (SessionModel2) ServiceLocator.getInstance().get("session_stream_model");

            // Without a card id or without the session stream model there is nothing to work on,
            // so the activity is finished instead.
            if (cardId != 0 && streamModel != null) {
                //设置default mode
                if (streamId != 0) {
                    // sub type 10: baby stream suggestion
                    if (subType == 10) {
                        mode = MODE_AUTO_ASSIGN;
                        startTime = System.currentTimeMillis();
                    } else {
                        mode = MODE_ASSIGN;
                    }
                } else {
                    if (subType == 10) {
                        mode = MODE_AUTO_CREATE;
                        startTime = System.currentTimeMillis();
                    } else {
                        mode = MODE_CREATE;
                    }
                }
                //设置default header & bottom
                switch (mode) {
                    case MODE_CREATE:
                        // Create mode shows an editable name prefilled with the suggested title
                        // and keeps the more menu hidden, so the bottom button is the only action.
                        screen.setHeaderWithEdit(screen.activity.getString(R.string.streams_info_streamsName_title), title);
                        screen.setBottomButton(screen.activity.getString(R.string.streams_action_createNormalStreamBySuggestion), false);
                        break;
                    case MODE_ASSIGN:
                    case MODE_AUTO_ASSIGN:
                        screen.setHeader(screen.activity.getString(R.string.streams_info_sendMediaToStreams_title), "");
                        // The assign modes show the more menu, which is the only route to the
                        // action_create_stream branch of createOrSend.
                        screen.setBottomButton(screen.activity.getString(R.string.streams_action_sendMediaToStream_primaryButton), true);
                        // The header starts with an empty subtitle. The stream named by streamId
                        // is loaded through loadStream, and once a Stream reaches a_, its name
                        // replaces that subtitle.
                        addSubscription(Observable.fromCallable(this::loadStream)
                                .b(rx.schedulers.Schedulers.b())
                                .a(AndroidSchedulers.mainThread())
                                .b(stream -> stream != null)
                                .b(new ValueSubscriber<Stream>() {
                                    @Override
                                    public void a_(Stream stream) {
                                        setHeaderFromStream(stream);
                                    }

                                    public void setHeaderFromStream(Stream stream) {
                                        screen.setHeader(screen.activity.getString(R.string.streams_info_sendMediaToStreams_title), stream.getName());
                                    }
                                }));
                        break;
                    case MODE_AUTO_CREATE:
                        // MODE_AUTO_CREATE adds a date row, starting at startTime, below the
                        // editable name.
                        screen.setHeaderWithDate(screen.activity.getString(R.string.streams_info_babyStreamsName_title), title, startTime);
                        screen.setBottomButton(screen.activity.getString(R.string.streams_action_createBabyStreamBySuggestion), false);
                        break;
                }
                // Every selection the screen emits is wired to createOrSend; the predicate here is
                // false for an empty media collection.
                addSubscription(screen.selectionSubject
                        .b(selection -> !selection.first.isEmpty())
                        .c(selection -> createOrSend(selection)));
                // The last argument records whether the suggestion targets an existing stream or a
                // new one; a missing schema extra gives an empty source.
                Analytics2.trackEvent("enterSuggestionDetail", extraSchema == null ? "" : extraSchema.source, streamId != 0 ? "add_to_streams" : "create_stream");
            } else {
                screen.activity.finish();
            }
        }

        Stream loadStream() throws Exception {
            return streamModel.getStream(streamId);
        }

        /**
         * Absent keys fall back to 0 for the numbers and to null for title and schema; a card_id
         * of 0 makes the constructor finish the activity.
         */
        private void readArguments(Bundle arguments) {
            type = arguments.getInt("type", 0);
            subType = arguments.getInt("sub_type", 0);
            cardId = arguments.getLong("card_id", 0);
            streamId = arguments.getLong("stream_id", 0);
            title = arguments.getString("title");
            extraSchema = arguments.getParcelable("extra.schema");
        }

        /**
         * Returns early when any of type, sub_type or card_id is -1. It shows a schema-error toast
         * without loading when the session library model is absent.
         */
        private void loadMedia() {
            if (type == -1 || subType == -1 || cardId == -1) {
                return;
            }
            LibModel libModel = (LibModel) ServiceLocator.getInstance().get("session_lib_model");
            if (libModel == null) {
                Toaster.show(screen.activity, R.string.auth_toast_schemaError);
                return;
            }
            // The chain starts from fetchCardDetail, maps the response to its media ids and each
            // id to libModel.getMedia, and tests each Media against null. showMedia and
            // onLoadError are its final handlers.
            Subscription subscription = Observable.fromCallable(this::fetchCardDetail)
                    .e(response -> response.data.mediaIds)
                    .c(an.a())
                    .e(mediaId -> libModel.getMedia(mediaId))
                    .b(media -> media != null)
                    .j()
                    .b(rx.schedulers.Schedulers.b())
                    .a(AndroidSchedulers.mainThread())
                    .a(this::showMedia, this::onLoadError);
            addSubscription(subscription);
            // Cancelling the progress dialog while loading both stops the load and finishes the
            // activity, since nothing can be chosen without media.
            screen.showProgress(v -> finishAfterSubscription(subscription, v));
        }

        NCardDetailResponse fetchCardDetail() throws Exception {
            return ResponseUnwrapper.unwrap(AppComponent.getApi().getCardDetail(cardId));
        }

        void showMedia(List<Media> mediaList) {
            screen.showMedia(mediaList);
            screen.hideProgress();
        }

        /**
         * A failed load leaves the activity open without media; only the dialog is closed.
         */
        void onLoadError(Throwable e) {
            Toaster.show(screen.activity, R.string.network_nodata);
            screen.hideProgress();
        }

        /**
         * The isUnsubscribed check keeps an ended or cancelled load from being unsubscribed again;
         * v is always null, as the dialog's cancel listener passes it.
         */
        void finishAfterSubscription(Subscription subscription, Void v) {
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            screen.activity.finish();
        }

        @SuppressWarnings("unchecked")
        private void createOrSend(Pair<Collection<Media>, Integer> selection) {
            Observable<?> observable = null;
            String inputText;
            long pickedTime;
            int clickId;
            boolean header = false;
            if (mode == MODE_CREATE) {
                inputText = screen.getInputText();
                observable = CreateStreamTask.execute(screen.activity, inputText, type, subType, cardId, null, 0, new ArrayList<>(selection.first));
                // Example: title "Beach" with input "Beach " gives true, since getInputText trims;
                // input "Beach 2" gives false.
                header = TextUtils.equals(inputText, title);
            } else if (mode == MODE_AUTO_CREATE) {
                inputText = screen.getInputText();
                pickedTime = screen.getPickedTime();
                observable = CreateStreamTask.execute(screen.activity, inputText, type, subType, cardId, DateFormatter.format(pickedTime), 0, new ArrayList<>(selection.first));
                header = TextUtils.equals(inputText, title) || pickedTime == startTime;
            } else if (mode == MODE_ASSIGN || mode == MODE_AUTO_ASSIGN) {
                clickId = selection.second;
                if (clickId == R.id.action_create_stream) {
                    // Creating from the more menu uses the suggested title unedited, and adds the
                    // formatted startTime only in MODE_AUTO_ASSIGN.
                    observable = CreateStreamTask.execute(screen.activity, title, type, subType, cardId, mode == MODE_AUTO_ASSIGN ? DateFormatter.format(startTime) : null, 0, new ArrayList<>(selection.first));
                    header = (mode == MODE_AUTO_ASSIGN);
                } else if (clickId == R.id.btn_bottom) {
                    observable = AddMediaToStreamTask.execute(screen.activity, streamId, new ArrayList<>(selection.first));
                }
            }
            // A click id matching neither branch leaves observable null, and nothing is sent.
            if (observable != null) {
                final boolean onlyToast = header;
                Subscription subscription = observable
                        .b(rx.schedulers.Schedulers.b())
                        .a(AndroidSchedulers.mainThread())
                        .a(o -> onSaveSuccess(onlyToast, o), this::onSaveError);
                // Cancelling the dialog here only stops the save; unlike during loading, the
                // activity stays open.
                screen.showProgress(v -> {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                });
                addSubscription(subscription);
            }
        }

        @SuppressWarnings("unchecked")
        void onSaveSuccess(boolean onlyToast, Object o) {
            RecommendModel recommendModel = (RecommendModel) ServiceLocator.getInstance().get("session_recommend_model");
            if (o instanceof Pair && (((Pair) o).first instanceof Long)) {
                if (recommendModel != null) {
                    recommendModel.cardChanges.onNext(Card.IntLongPair.of(2, cardId));
                }
                Analytics2.trackEvent("createGroupBySuggestion", "suggestionDetail");
                Navigator.openStream(screen.activity, (Long) (((Pair) o).first), false, false, onlyToast);
            } else if (o instanceof StreamMediaResult) {
                if (recommendModel != null) {
                    recommendModel.cardChanges.onNext(Card.IntLongPair.of(2, cardId));
                }
                Analytics2.trackEvent("sendMediaBySuggestion", "suggestionDetail");
                screen.activity.finish();
            }
            screen.hideProgress();
            // The toast follows mode, not which branch above matched.
            if (mode == MODE_CREATE || mode == MODE_AUTO_CREATE) {
                Toaster.show(screen.activity, R.string.streams_toast_createStreamsSuccess);
            } else if (mode == MODE_ASSIGN || mode == MODE_AUTO_ASSIGN) {
                Toaster.show(screen.activity, String.format(screen.activity.getString(R.string.streams_toast_sendMediaToStreamsSuccess), screen.getTitleText()));
            }
        }

        /**
         * The failure toast is also chosen by mode; the dialog is closed either way, and the
         * selection stays for another try.
         */
        void onSaveError(Throwable e) {
            e.printStackTrace();
            screen.hideProgress();
            if (mode == MODE_CREATE || mode == MODE_AUTO_CREATE) {
                Toaster.show(screen.activity, R.string.streams_toast_createStreamsFailed);
            } else if (mode == MODE_ASSIGN || mode == MODE_AUTO_ASSIGN) {
                Toaster.show(screen.activity, R.string.streams_toast_sendMediaToStreamsFailed);
            }
        }
    }
}
