/*
 * Plays a splash video, then routes the user to the auth, init or main screen. start copies the
 * bundled asset into the cache directory on an io thread, then plays that copy on the main thread.
 * Video completion, a playback error or the skip button all end in splashDone. splashDone cancels
 * any pending copy, stops playback, navigates and finishes the activity.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.util.NavUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.util.FileUtils;

import tc.lorriren.R;

public final class VideoSplashPresenter {
    public static final String SPLASH_FILE = "splash-android.mp4";
    Activity activity;

    @Bind(R.id.video) VideoView videoView;
    @Bind(R.id.skip)
    View skipBtn;
    /**
     * Absolute path of the copy inside the activity's cache directory, ending in the SPLASH_FILE
     * name.
     */
    final String splashFile;

    private AppModel appModel;
    private SessionModel sessionModel;
    private Subscription splashSubscription;

    public VideoSplashPresenter(Activity activity) {
        this.activity = activity;

        appModel = App.getInstance().getBean("app_model");
        // Optional lookup, so it may be null; goTo treats a null session as not logged in.
        sessionModel = App.getInstance().optBean("session_model");

        // Must run before showSplash, which uses the bound views.
        ButterKnife.bind(this, activity);

        splashFile =
                String.format("%s%s%s", activity.getCacheDir().getAbsolutePath(), File.separator,
                        SPLASH_FILE);
    }

    public static void goTo(Context context, AppModel appModel, SessionModel sessionModel) {
        // Not logged in or no session leads to auth; an init phase other than 100 leads to init;
        // exactly 100 leads to main.
        if (!appModel.hasLoggedIn() || sessionModel == null) {
            NavUtils.gotoAuth(context, false);
        } else {
            int initPhase = sessionModel.getInitPhase();
            if (initPhase != 100) {
                NavUtils.gotoInit(context);
            } else {
                NavUtils.gotoMain(context);
            }
        }
    }

    public void start() {
        showSplash();
    }

    public void splashDone() {
        // Skip and back can come while the video is still being copied.
        if (splashSubscription != null) {
            splashSubscription.unsubscribe();
        }
        videoView.stopPlayback();
        goTo(activity, appModel, sessionModel);
        // Finishing after navigating removes the splash from the back stack.
        activity.finish();
    }

    private void showSplash() {
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // splashDone stops playback again, so this first stop just halts the video at once
                // on tap.
                videoView.stopPlayback();
                splashDone();
            }
        });

        // copy the splash video from assets into the cache dir, then play it
        splashSubscription = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override public void call(Subscriber<? super Void> subscriber) {
                final AssetManager assets = activity.getAssets();

                try {
                    final FileOutputStream fileOutputStream = new FileOutputStream(splashFile);
                    InputStream inputStream = assets.open("splash-android.mp4");
                    FileUtils.copyFile(inputStream, fileOutputStream);
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                }

                // A null item serves as the bare signal that starts playback on the main thread.
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override public void call(Void aVoid) {
                        // Runs on the main thread through observeOn, which the VideoView calls
                        // here require.
                        videoView.setVideoPath(splashFile);
                        videoView.start();

                        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override public void onCompletion(MediaPlayer mp) {
                                splashDone();
                            }
                        });
                        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override public boolean onError(MediaPlayer mp, int what, int extra) {
                                splashDone();
                                // Returning true marks the error handled, so the player does not
                                // also call the completion listener and run splashDone a second
                                // time.
                                return true;
                            }
                        });
                    }
                });
    }
}
