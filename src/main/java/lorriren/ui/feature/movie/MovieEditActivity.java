/*
 * Runs a screen that turns a set of picked photos into a themed slideshow movie with background
 * music, then saves it and hands it to MovieShareActivity. Photo keys arrive in the launch intent
 * or from a picker result, are loaded into bitmaps by the presenter on an IO thread, and are
 * pushed into the MovieEngine singleton before playback starts. Playback is driven by integer
 * codes sent through MovieController, and its listener callbacks start, pause, resume and stop a
 * single MediaPlayer kept in step with the movie. Screen buttons reach this class as Rx subjects
 * that are subscribed in onCreate.
 */
package lorriren.ui.feature.movie;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Window;
import android.view.WindowManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.RecommendModel;
import lorriren.model.StoryModel;
import lorriren.model.data.Card;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.MediaKey;
import lorriren.model.data.StoryBgm;
import lorriren.presentation.ServiceLocator;
import lorriren.ActivityResultParser;
import lorriren.HttpCallFactory;
import lorriren.ui.base.BaseActivity;
import lorriren.SchemaExtra;
import lorriren.ui.feature.movie.engine.MovieController;
import lorriren.ui.feature.movie.engine.MovieEngine;
import lorriren.music.feature.BgmPickerFragment;
import lorriren.ui.feature.main.mineassists.NotificationPermissionActivity;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.Navigator;
import lorriren.util.analytics.Analytics;
import lorriren.util.analytics.Analytics2;
import lorriren.util.analytics.event.AnalyticsEvent;
import solid.infrastructure.NetworkMonitor;
import solid.rx.SimpleSubscriber;
import solid.util.Toaster;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MovieEditActivity extends BaseActivity<MovieEditPresenter, MovieEditScreen> {

    /**
     * Card this movie was suggested from; read from the intent and passed on to the share screen
     * and the recommend model.
     */
    private long cardId;
    private String themeId;
    private boolean isSuggestion;
    /**
     * Index into the theme list; only the first two engine themes are offered, so onCreate forces
     * values of 2 or more back to 0.
     */
    private int themeIndex;
    private String movieTitle = "";
    /**
     * Chosen music track: -1 plays the current theme's bundled asset, 0 plays nothing, and any
     * other value is looked up by id in storyModel's list.
     */
    private int bgmId = -1;
    /**
     * Id last passed to playBgm, compared against the requested id so a track that is already
     * playing is not restarted.
     */
    private int playingBgmId = -1;
    /**
     * Set by stopBgm; a stopped MediaPlayer must be prepared again before it can start, so resume
     * goes through playBgm instead of start().
     */
    private boolean bgmStopped;
    private StoryModel storyModel;
    /**
     * Asset descriptor behind the default music; it stays open while the player reads it and is
     * closed in stopBgm.
     */
    private AssetFileDescriptor bgmFile;
    /**
     * Result of the pause dispatch in onPause, read by onResume to decide whether playback
     * continues.
     */
    private boolean shouldResume = true;
    private Subscription movieSubscription;
    private MediaPlayer mediaPlayer;
    private MovieController movieController;
    private SchemaExtra schemaInfo;

    @Override
    public void onDestroy() {
        // The controller is sent code 5 before the player and engine are released below.
        movieController.dispatch(5);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (movieSubscription != null && !movieSubscription.isUnsubscribed()) {
            movieSubscription.unsubscribe();
        }
        // Clearing the singleton's context lets onResume in any instance detect that it no longer
        // owns the engine.
        MovieEngine.getInstance().setContext(null);
        MovieEngine.getInstance().release();
        super.onDestroy();
        System.gc();
    }

    @Override
    public void finish() {
        // The notification-permission prompt is shown after finishing, so it applies to every exit
        // path that calls finish().
        super.finish();
        NotificationPermissionActivity.promptIfDisabled(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_movie_edit);

        // MovieEngine is a shared singleton; binding it to this activity is what onResume later
        // checks to see if another screen took it over.
        MovieEngine engine = MovieEngine.getInstance();
        engine.setContext(this);
        movieController = new MovieController();
        movieController.setListener(playbackListener);
        presenter = new MovieEditPresenter(this, movieController, true);

        boolean showHint = true;
        // Only a logged-in user gets storyModel, which playBgm needs for downloaded tracks, and
        // only a logged-out user sees the hint.
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
        if (appModel.hasLoggedIn()) {
            storyModel = (StoryModel) ServiceLocator.getInstance().get("session_story_model");
            showHint = false;
        }

        screen = new MovieEditScreen(getWindow().getDecorView(), movieController, showHint);

        // A missing or unreadable filter or sentence file is ignored, leaving the engine without
        // that data rather than failing the screen.
        try {
            InputStream fp1 = getAssets().open("videofilter/video.plist");
            engine.loadVideoFilters(fp1);
            fp1.close();
        } catch (IOException ignored) {
        }
        try {
            InputStream fp2 = getAssets().open("videofilter/sentence.plist");
            engine.loadSentences(fp2);
            fp2.close();
        } catch (IOException ignored) {
        }
        MovieEngine.getInstance().prepare();

        subscribe(screen.bgmSubject, bgmAction());
        subscribe(screen.titleSubject, shareAction());
        subscribe(screen.cancelSubject, cancelAction());
        subscribe(screen.saveSubject, saveAction());
        subscribe(screen.templateSelectSubject, this::switchTheme);
        subscribe(screen.pauseSubject, toggleAction());
        subscribe(BgmPickerFragment.bgmPreview, bgmChangeAction());

        // Without keys in the intent the picker is opened instead, and its result arrives in
        // onActivityResult under request code 100.
        cardId = getIntent().getLongExtra("card_id", 0);
        bgmId = getIntent().getIntExtra("bgm_id", -1);
        themeId = getIntent().getStringExtra("theme_id");
        // A null or non-numeric theme_id throws here and is caught, leaving themeIndex at its
        // default of 0.
        try {
            themeIndex = Integer.valueOf(themeId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (themeIndex >= 2) themeIndex = 0;
        isSuggestion = getIntent().getBooleanExtra("suggestion", false);
        String[] keysExtra = getIntent().getStringArrayExtra("keys");
        if (keysExtra != null) {
            List<MediaKey> keys = new ArrayList<>(keysExtra.length);
            for (String keyString : keysExtra) {
                MediaKey key = MediaKey.parse(keyString);
                if (key != null) {
                    keys.add(key);
                }
            }

            movieSubscription = startMovieCreation(keys);
        } else {
            PickActivity.startPick(this,
                    getString(R.string.stories_collection_addStoryView_header, 10),
                    true,
                    false,
                    true);
        }

        //init template adapter
        List movieThemes = new ArrayList<>();
        // Only the first two engine themes are listed, which is why themeIndex was clamped below 2
        // above.
        movieThemes.addAll(Arrays.asList(engine.getThemes()).subList(0, 2));
        screen.adapter.setTemplates(movieThemes);
        screen.adapter.setSelectedIndex(themeIndex);
        screen.list.scrollToPosition(themeIndex);

        if (isSuggestion) {
            screen.enterSuggestionMode();
        }
        // Created after the subjects are subscribed; the listener callbacks use it without a null
        // check, so playback events are expected only after this point.
        mediaPlayer = new MediaPlayer();
        Analytics.logMovieEnter("photo_movie_enter");

        schemaInfo = getIntent().getParcelableExtra("extra.schema");
    }

    /**
     * Callbacks from MovieController that keep the music and the play button in step with the
     * movie; screen updates are posted with runOnUiThread and skip a null screen.
     */
    private MovieController.MovieControllerListener playbackListener = new MovieController.MovieControllerListener() {
        @Override
        public void onReplayRequested() {
            // Replay sends the same code 2 that starts playback after loading.
            movieController.dispatch(2);
        }

        @Override
        public void onSaveFinished(boolean isSaved) {
            onSaveResult(isSaved);
        }

        @Override
        public void onPlaybackStarted() {
            // Uses the selected bgmId; playBgm returns early if that track is already playing, so
            // a replay does not restart the music.
            playBgm(bgmId);
            runOnUiThread(() -> {
                if (screen != null) {
                    screen.setPlayButtonVisible(false);
                }
            });
        }

        @Override
        public void onPlaybackPaused() {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            runOnUiThread(() -> {
                if (screen != null) {
                    screen.setPlayButtonVisible(true);
                }
            });
        }

        @Override
        public void onPlaybackResumed() {
            // Example: after onBgmClicked calls stopBgm, bgmStopped is true, so resuming reloads
            // the track through playBgm; otherwise the paused player just continues.
            if (bgmStopped) {
                playBgm(bgmId);
            } else {
                mediaPlayer.start();
            }
            runOnUiThread(() -> {
                if (screen != null) {
                    screen.setPlayButtonVisible(false);
                }
            });
        }

        @Override
        public void onPlaybackStopped() {
            runOnUiThread(() -> {
                if (screen != null) {
                    screen.setPlayButtonVisible(true);
                }
            });
            stopBgm();
        }
    };

    @Override
    public void onPause() {
        // Code 3 pauses the controller; its boolean result is kept so onResume only restarts
        // playback when this call reports it should.
        shouldResume = movieController.dispatch(3);
        super.onPause();
        Analytics2.onPageEnd(AnalyticsEvent.MOVIE_EDIT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another activity has bound the shared engine since this one paused, so this screen can
        // no longer drive it and closes.
        if (MovieEngine.getInstance().getContext() != this) {
            finish();
        } else {
            if (shouldResume) {
                movieController.dispatch(4);
            }
            Analytics2.onPageStart(AnalyticsEvent.MOVIE_EDIT, new Object[0]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // Result of the photo picker; 3 to 10 photos are required. Example: 2 photos shows
                // the minimum toast and finishes; 12 photos shows the drop toast and keeps the
                // first 10.
                case 100: {
                    List ids = ActivityResultParser.parseMediaKeys(requestCode, resultCode, data);
                    if (ids.size() < 3) {
                        Toaster.show(this, getString(R.string.info_create_movie_min_photos,
                                3));
                        finish();
                    } else {
                        if (ids.size() > 10) {
                            Toaster.show(this,
                                    R.string.info_create_movie_drop_extra_media);
                            ids = ids.subList(0, 10);
                        }

                        movieSubscription = startMovieCreation(ids);
                    }
                    break;
                }
                // Result of the title editor launched by onShareClicked with request code 4097.
                case 4097: {
                    movieTitle = data.getStringExtra("title");
                    break;
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // Cancelling the share screen (4096) or the picker (100) closes this screen; other
                // cancelled requests are ignored.
                case 4096:
                case 100:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as the cancel button, including the discard dialog when
        // unsaved changes exist.
        cancelAction().call(null);
    }

    /**
     * Reached from the controller's save callback. On success the saved media and bgmId are stored
     * in the engine, so a later save with no changes reuses it, and the share screen opens with
     * request code 4096.
     */
    private void onSaveResult(boolean result) {
        if (!result) {
            presenter.onSaveFailed();
            Toaster.show(this, R.string.movie_photo_saving_error);
        } else {
            LocalMedia media = presenter.getSavedMedia();
            if (media != null) {
                if (isSuggestion) {
                    // Removing the card touches the recommend model's stream, so it is posted to
                    // the UI thread.
                    runOnUiThread(this::removeSuggestionCard);
                } else {
                    Toaster.show(MovieEditActivity.this, R.string.movies_toast_didAddedToLibrary);
                }

                MovieEngine.getInstance().setSavedMovie(media, bgmId);
                Intent intent = new Intent(this, MovieShareActivity.class);
                intent.putExtra("key", media.getKey().toString());
                intent.putExtra("suggestion", isSuggestion);
                intent.putExtra("card_id", cardId);
                intent.putExtra("extra.schema", schemaInfo);
                startActivityForResult(intent, 4096);
            } else {
                Toaster.show(this, R.string.movie_photo_saving_error);
            }
        }
    }

    void removeSuggestionCard() {
        // find is used rather than get, and a null model skips the card update.
        RecommendModel recommendModel = ((RecommendModel) ServiceLocator.getInstance().find("session_recommend_model"));
        if (recommendModel != null) {
            recommendModel.cardChanges.onNext(Card.IntLongPair.of(1, cardId));
            recommendModel.reportCardAction(cardId, 3, null);
        }
    }

    /**
     * Plays the current theme's bundled music on loop. The player is stopped and reset first
     * because setDataSource only works on an idle player, and any failure leaves the movie silent.
     */
    private void playDefaultBgm() {
        try {
            stopBgm();
            bgmStopped = false;
            mediaPlayer.reset();
            String bgmPath = "videofilter/" + MovieEngine.getInstance().getCurrentTheme().musicFile;
            bgmFile = getAssets().openFd(bgmPath);
            mediaPlayer.setDataSource(bgmFile.getFileDescriptor(), bgmFile.getStartOffset(), bgmFile.getLength());
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Switches the background music to the given id and is also the handler for previews from
     * BgmPickerFragment. An id of 0 only stops the player.
     */
    private void playBgm(int bgmId) {
        if (bgmId == playingBgmId && mediaPlayer.isPlaying()) {
            return;
        }
        playingBgmId = bgmId;
        if (bgmId == -1) {
            playDefaultBgm();
        } else {
            stopBgm();
            if (bgmId != 0) {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                StoryBgm bgm = null;
                // Relies on storyModel, which onCreate assigns only for a logged-in user; an id
                // not found in the list leaves the player reset and silent.
                for (StoryBgm _bgm : storyModel.getBgmList()) {
                    if (_bgm.id == bgmId) {
                        bgm = _bgm;
                        break;
                    }
                }

                bgmStopped = false;
                if (bgm != null && !TextUtils.isEmpty(bgm.url)) {
                    try {
                        // The URL is streamed with the app's HTTP headers and prepared
                        // asynchronously, so playback begins in onBgmPrepared rather than here.
                        mediaPlayer.setDataSource(this, Uri.parse(bgm.url),
                                HttpCallFactory.getInstance().getHeaders(this));
                        mediaPlayer.setLooping(true);
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(this::onBgmPrepared);
                    } catch (IOException ignored) {
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }
        }
    }

    /**
     * Starts the field player; the parameter is the same object passed by the prepared listener.
     */
    void onBgmPrepared(MediaPlayer mediaPlayer) {
        this.mediaPlayer.start();
    }

    /**
     * Bitmaps are decoded on the IO scheduler and delivered on the main thread, where
     * onMovieCreated touches the engine and the screen.
     */
    private Subscription startMovieCreation(List<MediaKey> keys) {
        return presenter.loadBitmaps(keys, isSuggestion).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onMovieCreated(keys, result));
    }

    /**
     * result.first holds the decoded bitmaps and result.second the media list given to the engine.
     * Fewer than 3 bitmaps ends the screen. Example: 5 keys but only 2 bitmaps with the network
     * off shows the no-network toast; with the network on, the minimum-photos toast.
     */
    void onMovieCreated(List<MediaKey> keys, Pair result) {
        if (((List) result.first).size() < 3) {
            boolean hasOriginalImage = keys.size() > 3;
            NetworkMonitor networkMonitor = (NetworkMonitor) ServiceLocator.getInstance().get("network_monitor");
            if (hasOriginalImage && !networkMonitor.isOn()) {
                Toaster.show(MovieEditActivity.this, R.string.network_none_info);
                finish();
            } else {
                Toaster.show(this, getString(R.string.info_create_movie_min_photos, 3));
                finish();
            }
        } else {
            List bitmaps = (List) result.first;
            Bitmap[] bmps = new Bitmap[bitmaps.size()];
            bitmaps.toArray(bmps);
            // The engine needs bitmaps, theme and media set before code 2 starts playback, and the
            // screen is sized to the engine's frame first.
            MovieEngine.getInstance().setBitmaps(bmps);
            MovieEngine.getInstance().setThemeIndex(themeIndex);
            MovieEngine.getInstance().setMedia(isSuggestion, (List) result.second);
            screen.onVideoSizeChanged(MovieEngine.getFrameWidth(), MovieEngine.getFrameHeight());
            movieController.dispatch(2);
        }
    }

    /**
     * Stops the music and closes the asset descriptor so the next playDefaultBgm can open a fresh
     * one without leaving the old one open.
     */
    private void stopBgm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            bgmStopped = true;
            try {
                if (bgmFile != null) {
                    bgmFile.close();
                    bgmFile = null;
                }
            } catch (IOException ignored) {
            }
        }
    }

    private Action1<Void> shareAction() {
        return this::onShareClicked;
    }

    /**
     * The id list is empty here, so the title editor always receives an array of length 0 along
     * with the current title.
     */
    void onShareClicked(Void unused) {
        List<Long> ids = new ArrayList<>();
        long[] idArray = new long[ids.size()];
        for (int i = 0, n = ids.size(); i < n; i++) {
            idArray[i] = ids.get(i);
        }
        Navigator.editMovieTitle(this, movieTitle, 4097, idArray);
    }

    private Action1<Void> cancelAction() {
        return this::onCancelClicked;
    }

    /**
     * A suggested movie is closed at once. Otherwise, if the engine reports unsaved changes for
     * the current bgmId, playback is paused and a confirm dialog asks before discarding.
     */
    void onCancelClicked(Void unused) {
        if (isSuggestion) {
            Analytics.logMovieEvent("photo_movie_cancel");
            finish();
        } else if (MovieEngine.getInstance().needsSave(bgmId)) {
            // Whether playback was running at the pause is captured so that choosing cancel in the
            // dialog can resume it.
            boolean isPlaying = movieController.dispatch(3);
            new MaterialDialog.Builder(this).content(R.string.cancel_save_movie_content)
                    .positiveText(R.string.general_confirm)
                    .negativeText(R.string.general_cancel)
                    .onNegative((dialog, which) -> onCancelDialogResult(isPlaying, dialog, which))
                    .onPositive(this::onConfirmDialogResult)
                    .build().show();
        } else {
            Analytics.logMovieEvent("photo_movie_cancel");
            finish();
        }
    }

    void onCancelDialogResult(boolean isPlaying, MaterialDialog materialDialog, DialogAction whichButton) {
        Analytics.logCancelDialogAction("cancel");
        // Playback restarts only if it was running when the dialog opened.
        if (isPlaying) {
            movieController.dispatch(2);
        }
    }

    void onConfirmDialogResult(MaterialDialog materialDialog, DialogAction whichButton) {
        Analytics.logCancelDialogAction("confirm");
        Analytics.logMovieDiscard(MovieEngine.getInstance().getMovieInfo(), false);
        // Code 5 is sent to the controller before leaving, as in onDestroy and onSaveClicked.
        movieController.dispatch(5);
        MovieEditActivity.this.finish();
    }

    private Action1<Void> bgmAction() {
        return this::onBgmClicked;
    }

    /**
     * Opens the music picker over the content view with the current bgmId and pauses the movie
     * with code 3. Either result stops the music and restarts the movie with code 2, so
     * onPlaybackStarted plays the chosen bgmId.
     */
    void onBgmClicked(Void unused) {
        BgmPickerFragment fragment = new BgmPickerFragment();
        Bundle args = new Bundle();
        args.putInt("bgmId", bgmId);
        args.putBoolean("none", false);
        fragment.setArguments(args);
        fragment.setSelectListener(new BgmPickerFragment.BgmSelectListener() {
            @Override
            public void onSelected(int bgmId) {
                MovieEditActivity.this.bgmId = bgmId;
                Analytics.logBgmPickerAction("confirm");
                stopBgm();
                movieController.dispatch(2);
            }

            @Override
            public void onCleared() {
                Analytics.logBgmPickerAction("cancel");
                stopBgm();
                movieController.dispatch(2);
            }
        });
        // commitAllowingStateLoss lets the picker be added even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
        movieController.dispatch(3);
    }

    private Action1<Void> saveAction() {
        return this::onSaveClicked;
    }

    /**
     * With unsaved changes the presenter saves and the result comes back through onSaveFinished;
     * otherwise the movie stored by setSavedMovie is shared directly.
     */
    void onSaveClicked(Void unused) {
        movieController.dispatch(5);
        if (MovieEngine.getInstance().needsSave(bgmId)) {
            if (isSuggestion) {
                Analytics.logSuggestedMovieSave();
            } else {
                Analytics.logMovieEvent("photo_movie_save");
            }
            presenter.saveMovie(bgmId);
        } else {
            Intent intent = new Intent(this, MovieShareActivity.class);
            intent.putExtra("key", MovieEngine.getInstance().getSavedMovie().getKey().toString());
            intent.putExtra("suggestion", isSuggestion);
            intent.putExtra("card_id", cardId);
            intent.putExtra("extra.schema", schemaInfo);
            startActivityForResult(intent, 4096);
        }
        // Schema analytics are logged on each save tap, whether or not a new save happens.
        if (schemaInfo != null) {
            Analytics2.logSchemaEnter("enter", schemaInfo.source, schemaInfo.sourceId);
            if (TextUtils.equals(schemaInfo.source, "push")) {
                Analytics2.logPushEvent("share", schemaInfo.sourceId, schemaInfo.label);
            }
        }
    }

    private Action1<Void> toggleAction() {
        return this::onToggleClicked;
    }

    void onToggleClicked(Void unused) {
        // 2: playing, 3: paused
        if (movieController.getState() == 2) {
            movieController.dispatch(3);
        } else {
            movieController.dispatch(2);
        }
    }

    /**
     * Preview ids from the picker play immediately but do not change bgmId; only onSelected
     * updates it.
     */
    private Action1<Integer> bgmChangeAction() {
        return this::playBgm;
    }

    /**
     * Selecting the active theme does nothing. Otherwise theme switching is disabled and the
     * controller is reset and restarted on an IO thread, then re-enabled on the UI thread.
     */
    private void switchTheme(final int switchTo) {
        MovieEngine engine = MovieEngine.getInstance();
        if (engine.getThemeIndex() == switchTo) {
            return;
        }

        if (screen != null) {
            screen.setThemeSwitchEnabled(false);
        }

        Observable.create(subscriber -> onThemeSaved(engine, switchTo, subscriber)).subscribeOn(Schedulers.io())
                .subscribe(new SimpleSubscriber());
    }

    /**
     * Code 5 is sent and the controller reset before the new theme index is set, so code 2 replays
     * the movie with that theme.
     */
    void onThemeSaved(MovieEngine engine, int switchTo, Subscriber subscriber) {
        movieController.dispatch(5);
        movieController.reset();
        engine.setThemeIndex(switchTo);
        movieController.dispatch(2);
        runOnUiThread(this::showLoading);
    }

    /**
     * Re-enables theme switching once the restart has been dispatched; the screen may already be
     * gone.
     */
    void showLoading() {
        if (screen != null) {
            screen.setThemeSwitchEnabled(true);
        }
    }
}
