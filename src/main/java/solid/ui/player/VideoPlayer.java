/*
 * Wraps a VideoView with a loading spinner and an external VideoController, driven by the state
 * machine in setState. play() enters STATE_PLAYING. The first rendered frame, reported by an info
 * listener installed on prepare, moves to STATE_PAUSED, which hides the spinner and keeps playback
 * running. The play/pause button switches between STATE_STOP, which pauses, and STATE_PAUSED, and
 * completion enters STATE_COMPLETION. A Timer posts a tick every second so the Handler can refresh
 * labels and seek bar, and a delayed message hides the controls after 2 s.
 */
package solid.ui.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import lorriren.solid.R;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPlayer extends FrameLayout {

    public interface PlaybackCallback {

        void onControlsShown();

        void onControlsHidden();

        void onCompletion2();

        void onError2();

        void onRotate();
    }

    private static final int STATE_INIT = 0;

    private static final int STATE_PLAYING = 1;

    private static final int STATE_PAUSED = 2;

    private static final int STATE_STOP = 3;

    private static final int STATE_COMPLETION = 4;

    private static final int STATE_ERROR = 5;

    private VideoView videoView;

    private View progressBar;

    private Timer timer;

    private int state = STATE_INIT;

    private static final int MSG_TIME_UPDATE = 11;

    private static final int MSG_CONTROLS_HIDE = 10;

    private VideoController controller;

    private PlaybackCallback callback;

    /**
     * Bound to the looper of the thread that builds the view, so ticks from the background Timer
     * thread become UI updates on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TIME_UPDATE) {
                updateTimeLabels();
                updateSeekBar();
            } else if (msg.what == MSG_CONTROLS_HIDE) {
                hideControls();
            }
            return false;
        }
    });

    private VideoController.ControlListener controllerListener =
        new VideoController.ControlListener() {
            @Override public void onPlayPauseClick() {
                // A playing video goes to STATE_STOP, which pauses; otherwise to STATE_PAUSED,
                // which setState uses to start playback.
                if (videoView.isPlaying()) {
                    setState(STATE_STOP, STATE_STOP);
                } else {
                    setState(STATE_PAUSED, STATE_PAUSED);
                }
            }

            @Override public void onRotateClick() {
                if (callback != null) {
                    callback.onRotate();
                }
            }

            @Override public void onSeek(VideoController.SeekPhase phase, int progress) {
                // During a drag the pending auto-hide is cancelled so the controls stay up;
                // releasing re-arms it for 2 s.
                if (phase.equals(VideoController.SeekPhase.START)) {
                    handler.removeMessages(MSG_CONTROLS_HIDE);
                } else if (phase.equals(VideoController.SeekPhase.STOP)) {
                    handler.removeMessages(MSG_CONTROLS_HIDE);
                    handler.sendEmptyMessageDelayed(MSG_CONTROLS_HIDE, 2000);
                } else {
                    // Progress is a percentage of the duration, e.g. 40 on a 90,000 ms video seeks
                    // to 36,000 ms; labels update at once instead of waiting for the next tick.
                    int total = videoView.getDuration();
                    int seekTo = total * progress / 100;
                    videoView.seekTo(seekTo);
                    updateTimeLabels();
                }
            }
        };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override public void onPrepared(MediaPlayer mp) {
            mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    boolean handled = false;
                    switch (what) {
                        // Both the first rendered frame and a lagging video track lead to
                        // STATE_PAUSED, which hides the spinner and makes sure playback has
                        // started; repeats in that state do nothing.
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                            setState(STATE_COMPLETION, STATE_PAUSED);
                            handled = true;
                            break;
                    }
                    return handled;
                }
            });
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override public boolean onError(MediaPlayer mp, int what, int extra) {
            String message =
                String.format(Locale.getDefault(), "play error: what %d, extra %d", what, extra);
            Log.e("VideoPlayer", message);
            if (callback != null) {
                callback.onError2();
            }

            return false; //回调到OnCompletionListener监听
        }
    };

    private MediaPlayer.OnCompletionListener completionListener =
        new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer p) {
                // Ends in STATE_COMPLETION: timer stopped, controls shown and reset to zero,
                // callback notified.
                setState(STATE_ERROR, STATE_COMPLETION);
            }
        };

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPlayCallback(PlaybackCallback videoPlayCallback) {
        this.callback = videoPlayCallback;
    }

    public void bindController(ImageView playButton, VideoController controller) {
        this.controller = controller;
        // Both views start hidden; they appear only through showControls or a state that forces
        // the controls visible.
        controller.bind(playButton, controllerListener);
        controller.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    public void play(String path, int startPos) {
        // Seeking before start sets the start position; STATE_PLAYING then shows the spinner and
        // starts the timer and playback.
        videoView.setVideoPath(path);
        videoView.seekTo(startPos);
        setState(STATE_PLAYING, STATE_PLAYING);
    }

    public int getPlayPosition() {
        return videoView.getCurrentPosition();
    }

    public void release() {
        // Stops pending UI updates only; the VideoView's playback is left as it is.
        handler.removeMessages(MSG_CONTROLS_HIDE);
        stopTimer();
    }

    @Override protected void onFinishInflate() {
        // Child views are created only here, so a VideoPlayer built in code without inflation has
        // no VideoView, and bindController must also run before play().
        super.onFinishInflate();
        initViews(getContext());
    }

    private void initViews(Context context) {
        inflate(context, R.layout.video_player_layout, this);
        videoView = (VideoView) findViewById(R.id.video_view);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Taps before play() are ignored; after that each tap toggles the controls.
                if (state != STATE_INIT) {
                    if (controller.getVisibility() == VISIBLE) {
                        hideControls();
                    } else {
                        showControls();
                    }
                }
            }
        });

        videoView.setOnPreparedListener(preparedListener);
        videoView.setOnCompletionListener(completionListener);
        videoView.setOnErrorListener(errorListener);
    }

    private void updateTimeLabels() {
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        controller.updateTime(position, duration);
    }

    private void updateSeekBar() {
        int duration = videoView.getDuration();
        // Guards the division below; e.g. 30,000 ms of 120,000 ms gives 25, and out-of-range
        // results are clamped by updateProgress.
        if (duration == 0) {
            return;
        }
        int position = videoView.getCurrentPosition();
        int bufferPercent = videoView.getBufferPercentage();
        int progress = 100 * position / duration;
        controller.updateProgress(progress, bufferPercent);
    }

    private void showControls() {
        if (controller.getVisibility() == VISIBLE) {
            return;
        }

        // In STATE_PLAYING, before the first frame, the controller is not faded in, yet the hide
        // message and onControlsShown still run.
        if (state != STATE_PLAYING) {
            controller.fadeIn();
        }
        // Any earlier hide request is dropped so the 2 s count restarts from now.
        handler.removeMessages(MSG_CONTROLS_HIDE);
        handler.sendEmptyMessageDelayed(MSG_CONTROLS_HIDE, 2000);

        if (callback != null) {
            callback.onControlsShown();
        }
    }

    private void hideControls() {
        // Removed first so a tap-driven hide leaves no stale message to fire later.
        handler.removeMessages(MSG_CONTROLS_HIDE);
        if (controller.getVisibility() == VISIBLE) {
            controller.fadeOut();

            if (callback != null) {
                callback.onControlsHidden();
            }
        }
    }

    private void setControlsVisible(boolean visible) {
        // Shows or hides at once, with no fade and no auto-hide, so STOP and COMPLETION keep the
        // controls up until the user acts.
        handler.removeMessages(MSG_CONTROLS_HIDE);
        controller.clearAnimation();
        controller.setVisibility(visible ? VISIBLE : GONE);
    }

    private void startTimer() {
        // Cancels any running timer first so only one ticks; the first tick is sent at once, then
        // one every 1000 ms.
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override public void run() {
                handler.sendEmptyMessage(MSG_TIME_UPDATE);
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, so it is dropped and startTimer builds a
            // fresh one.
            timer.cancel();
            timer = null;
        }
    }

    public void seekTo(int position) {
        // Applies only when not playing, and then resumes playback through STATE_PAUSED.
        if (!videoView.isPlaying()) {
            videoView.seekTo(position);
            setState(STATE_PAUSED, STATE_PAUSED);
        }
    }

    public void pause() {
        if (videoView.isPlaying()) {
            setState(STATE_STOP, STATE_STOP);
        }
    }

    private void setState(int from, int to) {
        // Entering the current state again does nothing, so repeated info events or clicks cause
        // no work.
        if (state != to) {
            int lastState = state;
            state = to;

            switch (state) {
                case STATE_PLAYING:
                    progressBar.setVisibility(VISIBLE);
                    videoView.setVisibility(VISIBLE);
                    controller.setVisibility(GONE);
                    // Starts the timer only if none is running, while STATE_PAUSED restarts it
                    // every time.
                    if (timer == null) {
                        startTimer();
                    }
                    if (!videoView.isPlaying()) {
                        videoView.start();
                    }
                    controller.setPlayState(VideoController.PlayState.PLAY);
                    break;
                case STATE_PAUSED:
                    progressBar.setVisibility(GONE);
                    // Reached from the first frame, a resume click or seekTo; it hides the
                    // spinner, starts playback if needed, shows the pause icon and hides the
                    // controls.
                    if (!videoView.isPlaying()) {
                        videoView.start();
                    }
                    controller.setPlayState(VideoController.PlayState.PLAY);
                    hideControls();
                    startTimer();
                    break;
                case STATE_STOP:
                    // Pauses without releasing, so STATE_PAUSED can resume from the same position.
                    videoView.pause();
                    controller.setPlayState(VideoController.PlayState.PAUSE);
                    setControlsVisible(true);
                    break;
                case STATE_COMPLETION:
                    stopTimer();
                    setControlsVisible(true);
                    // The timer stops before the reset so no tick overwrites the zeroed bar; the
                    // total label keeps the video's duration.
                    controller.reset(videoView.getDuration());

                    if (callback != null) {
                        callback.onCompletion2();
                    }
                    break;
            }
        }
    }
}
