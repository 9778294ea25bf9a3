/*
 * Draws a video control bar: a seek bar, current and total time labels, a rotate button, and a
 * play/pause button supplied from outside through bind(). User actions go to one ControlListener,
 * and the owning player pushes state back through updateProgress, updateTime, setPlayState and
 * reset. Visibility and fades are mirrored onto the external play button, so the two appear and
 * disappear together.
 */
package solid.ui.player;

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

import lorriren.solid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class VideoController extends FrameLayout implements View.OnClickListener,
    SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ImageView playButton;
    private ImageView rotateButton;

    private ControlListener listener;

    public VideoController(Context context) {
        super(context);
        initViews(context);
    }

    public VideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are forwarded; setProgress calls from updateProgress also reach here
        // with fromUser false, so player updates do not come back as seeks.
        if (fromUser) {
            listener.onSeek(SeekPhase.DOING, progress);
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
        // START and STOP carry no position, so 0 is passed; bind() must have set the listener
        // first, since it is used without a null check.
        listener.onSeek(SeekPhase.START, 0);
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        listener.onSeek(SeekPhase.STOP, 0);
    }

    @Override public void onClick(View v) {
        if (v == playButton) {
            listener.onPlayPauseClick();
        } else if (v == rotateButton) {
            listener.onRotateClick();
        }
    }

    public void updateProgress(int progress, int bufferProgress) {
        // Both values are percentages clamped to 0..100, e.g. 130 becomes 100 and -5 becomes 0;
        // the secondary progress shows the buffered part.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 100) {
            progress = 100;
        }

        if (bufferProgress < 0) {
            bufferProgress = 0;
        } else if (bufferProgress > 100) {
            bufferProgress = 100;
        }

        seekBar.setProgress(progress);
        seekBar.setSecondaryProgress(bufferProgress);
    }

    public void setPlayState(PlayState playState) {
        // PLAY shows the pause icon and PAUSE the play icon, so the icon offers the opposite
        // action; a play button must already be bound.
        playButton.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.icon_details_pause
            : R.drawable.icon_details_play);
    }

    public interface ControlListener {

        void onPlayPauseClick();

        void onRotateClick();

        void onSeek(SeekPhase phase, int progress);
    }

    public enum SeekPhase {
        START,
        DOING,
        STOP
    }

    public enum PlayState {
        PLAY, PAUSE
    }

    public void updateTime(int currentTime, int totalTime) {
        currentTimeView.setText(formatTime(currentTime));
        totalTimeView.setText(formatTime(totalTime));
    }

    public void reset(int totalTime) {
        // Rewinds the bar and the current-time label to zero while keeping the total, and shows
        // the play icon; buffer progress is left as it was.
        seekBar.setProgress(0);
        updateTime(0, totalTime);
        setPlayState(PlayState.PAUSE);
    }

    public void bind(ImageView playButton, ControlListener listener) {
        // Detaches the previously bound button so it stops calling this controller after
        // rebinding.
        if (this.playButton != null) {
            this.playButton.setOnClickListener(null);
        }

        this.playButton = playButton;
        this.listener = listener;
        playButton.setOnClickListener(this);
        setPlayState(PlayState.PAUSE);
    }

    @Override public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The play button lives outside this layout, so it gets the same visibility; fadeOut's
        // final GONE therefore hides both.
        if (playButton != null) {
            playButton.setVisibility(visibility);
        }
    }

    public void fadeIn() {
        // Made visible first so the alpha rise can be seen; the single-value animator goes from
        // the current alpha to 1 over 150 ms, with the play button alongside.
        setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this, "alpha", 1));
        if (playButton != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(playButton, "alpha", 1));
        }
        animatorSet.setDuration(150);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                setVisibility(View.VISIBLE);
            }
        });
        animatorSet.start();
    }

    public void fadeOut() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this, "alpha", 0));
        if (playButton != null) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(playButton, "alpha", 0));
        }
        animatorSet.setDuration(150);
        // GONE is set only when the 150 ms fade ends, so until then the controls are still on
        // screen and clickable.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                setVisibility(View.GONE);
            }
        });
        animatorSet.start();
    }

    private void initViews(Context context) {
        // The play button is not part of this layout; it is attached later through bind().
        inflate(context, R.layout.video_media_controller, this);
        seekBar = (SeekBar) findViewById(R.id.media_controller_progress);
        currentTimeView = (TextView) findViewById(R.id.now_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);
        rotateButton = (ImageView) findViewById(R.id.rotation_btn);
        seekBar.setOnSeekBarChangeListener(this);
        rotateButton.setOnClickListener(this);
    }

    private String formatMillis(long mills) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // UTC keeps the local zone offset out of the text; with mm:ss, 65,000 ms gives 01:05, and
        // hours are not shown, so 3,725,000 ms gives 02:05.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(mills));
    }

    private String formatTime(int resId) {
        // Zero and negative times render as 00:00.
        return resId > 0 ? formatMillis(resId) : "00:00";
    }
}
