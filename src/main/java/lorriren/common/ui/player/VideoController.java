/*
 * A media controller overlay that inflates its own seek bar, time labels and rotation button, and
 * drives an outside play button bound through bindControls. Clicks and seek bar touches become
 * calls on a single VideoControlListener. The player pushes state back through updateProgress,
 * updateTimeLabels, setPlayState and resetPlayback. bindControls must run before any input or
 * state update, because the listener and the play button are null until then.
 */
package lorriren.common.ui.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import lorriren.common.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VideoController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    public enum PlayState {
        PLAY, PAUSE;
    }

    public enum SeekAction {
        START, DOING, STOP;
    }

    public interface VideoControlListener {
        void onPlayClick();

        void onRotateClick();

        void onSeek(SeekAction action, int position);
    }

    private SeekBar progressBar;
    private ImageView playButton;
    private Animator fade;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView rotationButton;

    private VideoControlListener controlListener;

    public VideoController(Context context) {
        super(context);
        initViews(context);
    }

    public VideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only drags by the user are reported, so progress set through updateProgress does not
            // echo back as a seek.
            controlListener.onSeek(SeekAction.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // START and STOP always carry 0 as the position; the real position arrives only with DOING
        // events.
        controlListener.onSeek(SeekAction.START, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        controlListener.onSeek(SeekAction.STOP, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            controlListener.onPlayClick();
        } else if (v == rotationButton) {
            controlListener.onRotateClick();
        }
    }

    public void updateProgress(int progress, int secondaryProgress) {
        // Both values are clamped to 0 through 100 before being set; for example, 130 becomes 100
        // and -5 becomes 0.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }
        if (secondaryProgress < 0) {
            secondaryProgress = 0;
        } else if (secondaryProgress > 100) {
            secondaryProgress = 100;
        }

        progressBar.setProgress(progress);
        progressBar.setSecondaryProgress(secondaryProgress);
    }

    public void setPlayState(PlayState state) {
        // The icon shows the next action: while playing it shows pause, otherwise play.
        playButton.setImageResource(state.equals(PlayState.PLAY) ? R.drawable.icon_details_pause : R.drawable.icon_details_play);
    }

    public void updateTimeLabels(int now, int total) {
        currentTimeView.setText(formatTime(now));
        totalTimeView.setText(formatTime(total));
    }

    public void resetPlayback(int total) {
        progressBar.setProgress(0);
        updateTimeLabels(0, total);
        setPlayState(PlayState.PAUSE);
    }

    /**
     * bind control button from other views.
     *
     * @param btn play/pause button
     * @param l   listener for control events
     */
    public void bindControls(ImageView btn, VideoControlListener l) {
        // The old button's click listener is cleared so that a button no longer bound stops
        // calling this controller.
        if (playButton != null) {
            playButton.setOnClickListener(null);
        }

        playButton = btn;
        controlListener = l;
        playButton.setOnClickListener(this);
        setPlayState(PlayState.PAUSE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The play button lives in another view, so keeping its visibility in step lets it appear
        // and hide with the controller.
        if (playButton != null)
            playButton.setVisibility(visibility);
    }

    public void fadeIn() {
        // The view is made visible first so the rise in alpha can be seen. ofFloat with one value
        // starts from the current alpha, so a half-finished fade-out continues upward from where
        // it stopped.
        setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        Animator a1 = ObjectAnimator.ofFloat(this, "alpha", 1.0f);
        animatorSet.play(a1);
        if (playButton != null) {
            Animator a2 = ObjectAnimator.ofFloat(playButton, "alpha", 1.0f);
            animatorSet.playTogether(a2);
        }

        animatorSet.setDuration(150);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                VideoController.this.setVisibility(View.VISIBLE);
            }
        });
        fade = animatorSet;
        animatorSet.start();

    }

    /** Ends a running fade at once and brings this view and the play button back to full alpha. */
    public void stopFade() {
        if (fade != null) {
            // Cancelling an AnimatorSet also calls its listeners' onAnimationEnd, so stopping a
            // fade-out still ends with the view set to GONE, and stopping a fade-in ends with it
            // VISIBLE.
            fade.cancel();
        }
        setAlpha(1f);
        if (playButton != null) {
            playButton.setAlpha(1f);
        }
    }

    public void fadeOut() {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator a1 = ObjectAnimator.ofFloat(this, "alpha", 0.0f);
        animatorSet.play(a1);

        if (playButton != null) {
            Animator a2 = ObjectAnimator.ofFloat(playButton, "alpha", 0.0f);
            animatorSet.playTogether(a2);
        }

        animatorSet.setDuration(150);
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE also hides the play button through the setVisibility override and frees the
                // layout space.
                VideoController.this.setVisibility(View.GONE);
            }
        });
        fade = animatorSet;
        animatorSet.start();
    }

    private void initViews(Context context) {
        inflate(context, R.layout.video_media_controller, this);
        progressBar = (SeekBar) findViewById(R.id.media_controller_progress);
        currentTimeView = (TextView) findViewById(R.id.now_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        rotationButton = (ImageView) findViewById(R.id.rotation_btn);

        progressBar.setOnSeekBarChangeListener(this);
        rotationButton.setOnClickListener(this);
    }

    private String formatMillis(long millis) {
        // The mm:ss pattern wraps at one hour; for example, 3,725,000 ms (1 h 2 min 5 s) prints as
        // 02:05.
        SimpleDateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // Durations must not be shifted by the device's time zone offset.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date(millis));
    }

    private String formatTime(int millis) {
        String time = "00:00";
        // Zero and negative times show 00:00 without formatting, while 65,000 ms goes through
        // formatMillis and prints 01:05.
        if (millis > 0) {
            time = formatMillis(millis);
        }
        return time;
    }

}
