/*
 * Saves a movie from media keys given in the intent. onCreate points the shared MovieEngine at
 * this activity, loads the filter definitions from assets, reads the keys and options, and starts
 * building the media while a progress dialog shows. When the media arrives, onMovieReady fills the
 * engine and asks the presenter to save, and the controller listener's onSaveFinished hands the
 * outcome to onSaveResult. From there the activity either uploads a thumbnail and opens the share
 * dialog, or updates the recommendation card and finishes. onResume and onDestroy both compare the
 * engine's current activity with this one.
 */
package lorriren.ui.feature.movie;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.RecommendModel;
import lorriren.model.data.Blob;
import lorriren.model.data.Card;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaKey;
import lorriren.model.data.ShareMessage;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.share.ShareOutcome;
import lorriren.preview.url.PreviewUrlBuilder;
import lorriren.ui.base.BaseActivity;
import lorriren.ui.base.BaseScreen;
import lorriren.SchemaExtra;
import lorriren.ui.feature.movie.engine.MovieController;
import lorriren.ui.feature.movie.engine.MovieEngine;
import lorriren.ui.feature.share.ShareDialog;
import lorriren.ui.feature.share.option.ShareOptions;
import lorriren.util.ShareHelper;
import lorriren.util.media.album.AlbumActions;
import solid.util.DialogUtils;
import solid.util.Toaster;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MovieSaveActivity extends BaseActivity<MovieEditPresenter, BaseScreen> {

    /**
     * bgmId defaults to -1, the same value used when the intent has no bgm_id; themeIndex defaults
     * to 0.
     */
    private int bgmId = -1, themeIndex;
    private long cardId;
    private ProgressDialog progressDialog;
    private MovieController moviePresenter;
    private rx.Subscription subscription;
    private boolean shareRequested, suggestion;
    private String themeId;

    private SchemaExtra schema;
    /**
     * Only onSaveFinished acts, passing the outcome to onSaveResult; the other controller
     * callbacks are empty.
     */
    private MovieController.MovieControllerListener presenterListener = new MovieController.MovieControllerListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onCancelled() {
        }

        @Override
        public void onReleased() {
        }

        @Override
        public void onSaveFinished(boolean success) {
            onSaveResult(success);
        }
    };

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.e()) {
            subscription.d();
        }
        // The shared engine's context is cleared and the engine released when this activity is
        // destroyed while it is still the engine's current one.
        if (MovieEngine.getInstance().getCurrentActivity() == this) {
            MovieEngine.getInstance().setContext(null);
            MovieEngine.getInstance().release();
        }
        super.onDestroy();
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
    }

    @Override
    public void finish() {
        // The dialog is dismissed first so its window doesn't outlive the activity; the error,
        // cancel and share paths all end in finish, so the dialog is always closed here.
        DialogUtils.dismiss(progressDialog);
        super.finish();
        // A zero transition here and in onCreate makes the activity open and close without
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        MovieEngine engine = MovieEngine.getInstance();
        // The engine is a shared instance; onResume and onDestroy later compare its current
        // activity with this one.
        engine.setContext(this);

        moviePresenter = new MovieController();
        moviePresenter.setListener(presenterListener);

        presenter = new MovieEditPresenter(this, moviePresenter, false);
        // A missing or unreadable filter file is silently skipped, and the save still starts.
        try {
            InputStream video = getAssets().open("videofilter/video.plist");
            engine.loadVideoFilter(video);
            video.close();
        } catch (IOException e) {
        }
        try {
            InputStream sentence = getAssets().open("videofilter/sentence.plist");
            engine.loadSentenceFilter(sentence);
            sentence.close();
        } catch (IOException e) {
        }

        cardId = getIntent().getLongExtra("card_id", 0);
        bgmId = getIntent().getIntExtra("bgm_id", -1);
        themeId = getIntent().getStringExtra("theme_id");
        // theme_id is parsed into an index. A null or non-numeric id leaves 0, values of 2 or more
        // fall back to 0, and negative numbers are kept; e.g. "1" gives 1 and "5" gives 0.
        try {
            themeIndex = Integer.valueOf(themeId);
        } catch (Exception e) {
        }
        if (themeIndex >= 2) {
            themeIndex = 0;
        }
        suggestion = getIntent().getBooleanExtra("suggestion", false);
        // Keys that don't parse are dropped; when the keys extra is missing, no save is started.
        String[] keys = getIntent().getStringArrayExtra("keys");
        if (keys != null) {
            List<MediaKey> keyList = new ArrayList<MediaKey>(keys.length);
            for (String key : keys) {
                MediaKey mediaKey = MediaKey.parse(key);
                if (mediaKey != null) {
                    keyList.add(mediaKey);
                }
            }
            subscription = startSave(keyList);
        }

        shareRequested = getIntent().getBooleanExtra("share", false);
        schema = getIntent().getParcelableExtra("extra.schema");

        progressDialog = new ProgressDialog(this);
        // Back and outside taps can't close the dialog, so it stays until the save flow dismisses
        // it or the activity finishes.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(getString(R.string.movie_photo_saving));
        progressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If another activity has since become the engine's current one, this activity closes when
        // it returns instead of carrying on beside it.
        if (MovieEngine.getInstance().getCurrentActivity() != this) {
            finish();
        }
    }

    private rx.Subscription startSave(List<MediaKey> keys) {
        // A failure to build the media shows the saving error and closes the activity; a
        // successful result goes to onMovieReady as a Pair of bitmaps and suggestion data.
        return ((MovieEditPresenter) presenter).createMovie(keys, suggestion).b(rx.schedulers.Schedulers.b())
                .a(rx.android.schedulers.AndroidSchedulers.a())
                .b(new Subscriber() {
                    @Override
                    public void a_(Object o) {
                        onMovieReady((Pair) o);
                    }

                    @Override
                    public void n_() {
                    }

                    @Override
                    public void a(Throwable e) {
                        Toaster.showRes(MovieSaveActivity.this, R.string.movie_photo_saving_error);
                        finish();
                    }
                });
    }

    /**
     * Needs at least three bitmaps: with two, the minimum-photos message (filled with 3) is shown
     * and the activity closes. Otherwise the engine gets the bitmaps as an array, the theme index
     * and the suggestion data before save is requested with bgmId.
     */
    void onMovieReady(Pair mediaInfo) {
        if (((List) mediaInfo.first).size() < 3) {
            Toaster.showText(this, getString(R.string.info_create_movie_min_photos, 3));
            finish();
            return;
        }
        List bitmapList = (List) mediaInfo.first;
        Bitmap[] bitmaps = new Bitmap[bitmapList.size()];
        bitmapList.toArray(bitmaps);
        MovieEngine.getInstance().setBitmaps(bitmaps);
        MovieEngine.getInstance().setThemeIndex(themeIndex);
        MovieEngine.getInstance().setSuggestionData(suggestion, (List) mediaInfo.second);
        presenter.save(bgmId);
    }

    private void onSaveResult(boolean success) {
        // On failure the dialog is closed, an error toast is shown and the activity finishes.
        if (!success) {
            DialogUtils.dismiss(progressDialog);
            Toaster.showRes(this, R.string.movie_photo_saving_error);
            finish();
        } else {
            final LocalMedia result = presenter.getResult();
            // When sharing, the dialog stays up and switches to the upload message because a
            // thumbnail upload follows; otherwise it closes now.
            if (shareRequested) {
                runOnUiThread(this::showProgressMessage);
            } else {
                DialogUtils.dismiss(progressDialog);
            }
            if (result != null) {
                if (shareRequested) {
                    // The upload yields a Blob whose thumbnail URL, share URL and id feed the
                    // share dialog, while an upload error shows a general failure and closes. This
                    // branch returns, so the activity stays open for the share dialog.
                    MovieShareActivity.uploadThumbnail(cardId, result).b(rx.schedulers.Schedulers.b())
                            .a(rx.android.schedulers.AndroidSchedulers.a())
                            .b(new Subscriber() {
                                @Override
                                public void a_(Object o) {
                                    onShareBlob((Blob) o);
                                }

                                @Override
                                public void n_() {
                                }

                                @Override
                                public void a(Throwable e) {
                                    Toaster.showLongText(MovieSaveActivity.this, getString(R.string.general_fail));
                                    DialogUtils.dismiss(progressDialog);
                                    finish();
                                }

                                public void onShareBlob(Blob blob) {
                                    DialogUtils.dismiss(progressDialog);
                                    shareMovie(result, blob.thumbUrl, blob.shareUrl, blob.id);
                                    // unsubscribe this subscriber
                                    d();
                                }
                            });
                    return;
                } else {
                    AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
                    // While the FirstTimeSaveSuggestionMovie setting is true, it is cleared here,
                    // so this branch runs once until the setting is set again. Finishing is then
                    // left to refreshSuggestionCard, hence the return.
                    if (appModel.getBoolean(AppModel.AppSettingKey.FirstTimeSaveSuggestionMovie)) {
                        appModel.putBoolean(AppModel.AppSettingKey.FirstTimeSaveSuggestionMovie, false);
                        runOnUiThread(this::refreshSuggestionCard);
                        return;
                    } else {
                        // Later saves show the saved-suggestion toast, update the card and finish
                        // straight away.
                        Toaster.showRes(this, R.string.movie_suggestion_save_content);
                        runOnUiThread(this::refreshRecommendCard);
                    }
                }
            } else {
                // A save reported as successful but with no result still shows the saving error.
                Toaster.showRes(this, R.string.movie_photo_saving_error);
            }
            finish();
        }
    }

    void showProgressMessage() {
        // Both format arguments of the upload_progress text are filled with 1.
        progressDialog.setMessage(String.format(getString(R.string.upload_progress), 1, 1));
    }

    void refreshSuggestionCard() {
        // getOrNull may give no recommend model, and then only the album refresh runs. Otherwise
        // the card change for cardId is pushed and the action reported, as in
        // refreshRecommendCard.
        RecommendModel recommendModel = (RecommendModel) ServiceLocator.getInstance().getOrNull("session_recommend_model");
        if (recommendModel != null) {
            recommendModel.cardChanges.onNext(Card.IntLongPair.of(1, cardId));
            recommendModel.reportCardAction(cardId, 3, null);
        }

        // This method doesn't call finish; finishAfterRefresh is handed to the album refresh
        // instead.
        AlbumActions.refreshAlbums(this).c(this::finishAfterRefresh);
    }

    void finishAfterRefresh(Void result) {
        finish();
    }

    /**
     * Same card update as refreshSuggestionCard, without the album refresh and without finishing.
     */
    void refreshRecommendCard() {
        RecommendModel recommendModel = (RecommendModel) ServiceLocator.getInstance().getOrNull("session_recommend_model");
        if (recommendModel != null) {
            recommendModel.cardChanges.onNext(Card.IntLongPair.of(1, cardId));
            recommendModel.reportCardAction(cardId, 3, null);
        }
    }

    /**
     * Builds the share payload from the uploaded blob's URLs and id, the engine's current movie
     * thumbnail, and a preview URL built from the saved file's path. It then shows the share
     * dialog for a single item: a chosen outcome goes to onMovieShared, and cancelling ends in
     * onProgressCancel.
     */
    private void shareMovie(LocalMedia localMedia, String thumbUrl, String shareUrl, long id) {
        ShareMessage shareMessage = new ShareMessage();
        shareMessage.thumbUrl = thumbUrl;
        shareMessage.shareUrl = shareUrl;
        shareMessage.id = id;
        shareMessage.title = getString(R.string.movie_photo_name);
        shareMessage.image = MovieEngine.getInstance().getCurrentMovie().thumbnailPath;
        shareMessage.previewUrl = PreviewUrlBuilder.build(localMedia.path);

        ShareDialog.show(this, ShareHelper.getShareChannel(), "", ShareDialog.ShareTarget.APP,
                ShareOptions.forSchema(schema).setCount(1).setEnabled(true),
                shareOutcome -> onMovieShared(shareMessage, shareOutcome),
                this::onProgressCancel);
    }

    /**
     * The card is updated, the message is sent with the chosen share type and channel, and the
     * activity finishes.
     */
    void onMovieShared(ShareMessage shareMessage, ShareOutcome shareOutcome) {
        runOnUiThread(this::refreshRecommendCardSilently);
        ShareHelper.shareMessage(this, shareMessage, null, shareOutcome.type,
                shareOutcome.channel);
        finish();
    }

    void refreshRecommendCardSilently() {
        RecommendModel recommendModel = (RecommendModel) ServiceLocator.getInstance().getOrNull("session_recommend_model");
        if (recommendModel != null) {
            recommendModel.cardChanges.onNext(Card.IntLongPair.of(1, cardId));
            recommendModel.reportCardAction(cardId, 3, null);
        }
    }

    /**
     * Cancelling the share dialog closes the activity without sharing.
     */
    void onProgressCancel(DialogInterface dialog) {
        finish();
    }

}
