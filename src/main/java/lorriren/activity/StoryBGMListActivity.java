/*
 * Shows the story background music list from the session StoryModel, preselects the track whose id
 * arrives in the "bgmId" extra, and returns the chosen track's id under "id" with RESULT_OK. One
 * MediaPlayer field previews tracks. Each play event releases the previous player before creating
 * a new one. The lifecycle methods stop it on pause, prepare it again on resume and release it on
 * destroy. The changed flag, set by the screen's changed event, makes leaving ask for
 * confirmation.
 */
package lorriren.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.App;
import lorriren.model.StoryModel;
import lorriren.model.data.StoryBgm;
import lorriren.ui.MvpActivity;
import lorriren.ui.presenter.StoryBGMListPresenter;
import lorriren.ui.screen.StoryBGMListScreen;
import lorriren.util.analytics.AnalyticKit;

import java.io.IOException;
import java.util.List;

import rx.functions.Action1;

import solid.util.ToastUtils;

import tc.lorriren.R;

public class StoryBGMListActivity
        extends MvpActivity<StoryBGMListPresenter, StoryBGMListScreen> {

    /**
     * Set by the screen's changed event and never cleared; onBackPressed uses it to ask before
     * discarding.
     */
    boolean changed;

    private StoryModel storyModel;

    /**
     * Null until the first play event with a non-empty string, and set back to null by a play
     * event with an empty string.
     */
    MediaPlayer player = null;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_bgm_list);
        storyModel = (StoryModel) App.getInstance()
                .getBean("session_story_model");

        screen = new StoryBGMListScreen(
                getWindow().getDecorView());
        presenter = new StoryBGMListPresenter();

        connect(screen.cancelClickEvent, provideCancelClickAction());
        connect(screen.okClickEvent, provideOkClickAction());
        connect(screen.playEvent, providePlayAction());
        connect(screen.changedEvent, new Action1<Void>() {
            @Override public void call(Void aVoid) {
                changed = true;
            }
        });

        // The id defaults to 0 when the extra is absent. Every item whose id matches is selected
        // and scrolled to, so with no match nothing is selected, and with duplicate ids the last
        // match wins.
        int id = getIntent().getIntExtra("bgmId", 0);
        List<StoryBgm> list = storyModel.getBgmList();
        screen.adapter.setData(list);
        for (int i = 0, size = list.size(); i < size; ++i) {
            if (list.get(i).id == id) {
                screen.adapter.setSelected(i);
                screen.list.scrollToPosition(i);
            }
        }
    }

    @NonNull private Action1<Void> provideCancelClickAction() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                onBackPressed();
            }
        };
    }

    @NonNull private Action1<Void> provideOkClickAction() {
        return new Action1<Void>() {
            @Override public void call(Void aVoid) {
                AnalyticKit.storyEditBgmChange();

                Intent intent = new Intent();
                intent.putExtra("id", screen.adapter.getSelect().id);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }

    @NonNull private Action1<String> providePlayAction() {
        return new Action1<String>() {
            @Override public void call(String s) {
                // Any earlier preview is stopped and released first, so at most one player is
                // held. A null or empty string therefore only stops playback.
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }

                if (!TextUtils.isEmpty(s)) {
                    player = new MediaPlayer();
                    try {
                        // Preparation is asynchronous, so playback starts from this listener once
                        // prepareAsync completes, not right after the call.
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        // Audio attributes and a fresh audio session id are set only on API 21 and
                        // above, where these calls exist, and before prepareAsync as MediaPlayer
                        // requires.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            player.setAudioAttributes(
                                    new AudioAttributes.Builder().build());
                            player.setAudioSessionId(
                                    ((AudioManager) (getSystemService(Context.AUDIO_SERVICE)))
                                            .generateAudioSessionId());
                        }
                        player.setDataSource(StoryBGMListActivity.this, Uri.parse(s));
                        player.prepareAsync();
                    } catch (IOException e) {
                        // A source that cannot be opened only produces a toast; no playback
                        // starts.
                        ToastUtils.show(StoryBGMListActivity.this, "无法播放音频");
                    }
                }
            }
        };
    }

    @Override protected void onPause() {
        super.onPause();

        // stop can throw when the player is in a state that does not allow it, for example when
        // its data source was never set; such errors are ignored.
        if (player != null) {
            try {
                player.stop();
            } catch (Throwable e) {

            }
        }
    }

    @Override protected void onResume() {
        super.onResume();

        if (player != null) {
            // prepareAsync() prepares the player stopped in onPause again, and the prepared
            // listener then starts it. It can throw when the player was not stopped. Failures are
            // swallowed so resuming the activity never crashes.
            try {
                player.prepareAsync();
            } catch (Throwable e) {

            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // Frees the player's native resources when the activity is destroyed; exceptions from a
        // player in an invalid state are ignored.
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Throwable e) {

            }
        }
    }

    @Override public void onBackPressed() {
        // Follows the same confirm-before-discard flow as StoryAddActivity: the negative button
        // dismisses the dialog, the positive one finishes as cancelled, and with no changes the
        // activity finishes as cancelled at once.
        if (changed) {
            MaterialDialog.Builder builder =
                    new MaterialDialog.Builder(this);
            builder.content("放弃已经修改的音乐么?")
                    .negativeText(R.string.cancel)
                    .positiveText(R.string.abandon)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override public void onClick(
                                @NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    });
            builder.show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
