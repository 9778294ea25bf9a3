/*
 * Plays the video whose Uri arrives as the intent data, resuming from a position kept across
 * recreation. onCreate binds the views, hides the toolbar overlay, links the play button and
 * controller to the player, and then starts playback. A callback on the player flips the
 * orientation, closes the screen on completion, shows or hides the overlay along with the
 * controls, and on error hands the Uri to the system's default player. onSaveInstanceState stores
 * the current position under "play_position" and onCreate reads it back, so a rotation requested
 * by the callback resumes where it left off.
 */
package lorriren.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.widget.FullScreenFrameLayout;
import lorriren.util.BaseActivity;
import lorriren.util.MediaPlayUtils;

import solid.ui.player.VideoController;
import solid.ui.player.VideoPlayer;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class VideoPlayerActivity extends BaseActivity {
    @Bind(R.id.toolbar_hider_layout)
    FullScreenFrameLayout fsFrameLayout;
    @Bind(R.id.video_player)
    VideoPlayer videoPlayer;
    @Bind(R.id.video_controller)
    VideoController videoController;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        ButterKnife.bind(this);

        // Defaults to 0 on a fresh launch; only a restored instance carries a saved position.
        int playPosition = 0;
        if (savedInstanceState != null) {
            playPosition = savedInstanceState.getInt("play_position");
        }
        // The launching intent must carry a Uri, because play below calls toString on it.
        final Uri data = getIntent().getData();

        toolbar.setNavigationIcon(R.drawable.close_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                VideoPlayerActivity.this.onBackPressed();
            }
        });

        // The overlay starts hidden and appears only once onControlsShown fires.
        fsFrameLayout.hide();
        videoPlayer.bindController((ImageView) findViewById(R.id.play_btn), videoController);
        videoPlayer.setVideoPlayCallback(new VideoPlayer.PlaybackCallback() {
            @Override
            public void onRotate() {
                // Toggles between the two: landscape goes to portrait, and portrait or any other
                // requested orientation, including unspecified, goes to landscape.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }

            @Override
            public void onCompletion2() {
                VideoPlayerActivity.this.finish();
            }

            @Override
            public void onControlsShown() {
                // The visibility checks stop show or hide from being repeated when the controller
                // reports the same state twice.
                if (!fsFrameLayout.isVisible()) {
                    fsFrameLayout.show();
                }
            }

            @Override
            public void onControlsHidden() {
                if (fsFrameLayout.isVisible()) {
                    fsFrameLayout.hide();
                }
            }

            @Override
            public void onError2() {
                // finish runs only if launching the default player did not throw; otherwise the
                // screen stays open and a toast reports that no system player was found.
                try {
                    MediaPlayUtils.invokeDefaultPlayer(VideoPlayerActivity.this, data);
                    VideoPlayerActivity.this.finish();
                } catch (Throwable e) {
                    e.printStackTrace();
                    ToastUtils.show(VideoPlayerActivity.this, R.string.error_system_video_player_not_found);
                }
            }
        });

        videoPlayer.play(data.toString(), playPosition);
    }

    @Override protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Guarded so that saving state adds no position when the player field is not set.
        if (videoPlayer != null) {
            savedInstanceState.putInt("play_position", videoPlayer.getPlayPosition());
        }
    }
}
