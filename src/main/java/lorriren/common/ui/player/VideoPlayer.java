/*
 * Wraps a VideoView, a loading indicator and a separately supplied VideoController into one player
 * view that plays a URI with optional HTTP headers. The view must be inflated from a layout so
 * onFinishInflate builds the children, and setController must run before prepare, because every
 * state change touches the controller. prepare starts playback at once and a one-second Timer
 * posts progress updates to a Handler, which refreshes the time labels and seek bar on the
 * handler's thread. All playback and UI changes go through changeState, driven by the media
 * listeners, the controller listener and the public methods. Shown controls hide themselves after
 * 2000 ms unless a seek or pause cancels the pending message.
 */
package lorriren.common.ui.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import lorriren.common.R;
import lorriren.common.util.Logger2;
import lorriren.commonutil.Analytics;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Constructors only call super; the child views exist only after onFinishInflate, so an instance
 * built in code without inflation has a null videoView.
 */
public class VideoPlayer extends FrameLayout {
    private VideoView videoView;
    private View progressBar;
    private VideoController videoController;
    private Timer controlsTimer;
    private VideoPlayCallback playCallback;

    private String mediaUri;
    private long mediaId;

    public interface VideoPlayCallback {
        void onBackClick();
        void onComplete();
        void onControlsShow();

        void onControlsHide();

        void onError2();
    }

    public void setVideoPlayCallback(VideoPlayCallback callback) {
        playCallback = callback;
    }

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Registers controllerListener with the controller and starts with both the controller and the
     * extra full-screen control hidden; taps on the player later toggle the controller.
     */
    public void setController(ImageView fullControl, VideoController controller) {
        this.videoController = controller;
        videoController.bindControls(fullControl, controllerListener);
        videoController.setVisibility(GONE);
        fullControl.setVisibility(View.GONE);
    }

    /**
     * On API 21 and above the headers go straight to setVideoURI. Older versions call the hidden
     * two-argument setVideoURI by reflection, and if that throws, the path is set without headers.
     * startPos is in milliseconds.
     */
    public void prepare(long mediaId, String uri, int startPos,Map<String, String> headers) {
        mediaUri = uri;
        this.mediaId = mediaId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            videoView.setVideoURI(Uri.parse(mediaUri), headers);
        } else {// 被@hide的方法
            try {
                Method setVideoURI = VideoView.class.getMethod("setVideoURI", new Class[]{Uri.class, Map.class});
                setVideoURI.invoke(videoView, Uri.parse(mediaUri), headers);
            } catch (Exception e) {
                videoView.setVideoPath(mediaUri);
            }
        }
        // The seek is issued before changeState starts the video, so playback begins at startPos
        // rather than at zero.
        videoView.seekTo(startPos);
        // Moving to STATE_URL_PREPARED shows the progress bar, starts the update timer and calls
        // start, so callers need no separate play call.
        changeState(1, STATE_URL_PREPARED);
        Map<String, Object> props = new HashMap<>();
        props.put("media_id", mediaId);
        props.put("media_uri", mediaUri);
        props.put("ext_json", "prepare video");
        Analytics.onEvent(Analytics.AnalyticsEvent.LOAD_VIDEO_PREPARE, props);
    }

    public int getPlayPosition() {
        return videoView.getCurrentPosition();
    }

    /**
     * Cancels any pending auto-hide and the update timer before stopping; exceptions from
     * stopPlayback are swallowed, and playState is left as it was.
     */
    public void stop() {
        handler.removeMessages(MESSAGE_HIDE_CONTROLS);
        stopTimer();
        try {
            videoView.stopPlayback();
        } catch (Exception ignored) {
        }
    }

    /**
     * playState is written only by changeState, which ignores a request for the state already
     * held; no caller ever moves back to STATE_DEFAULT.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_URL_PREPARED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_FINISHED = 4;
    private int playState = STATE_DEFAULT;

    private static final int MESSAGE_UPDATE_SEEKBAR = 0x0b;
    private static final int MESSAGE_HIDE_CONTROLS = 0x0a;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView(getContext());
    }

    /**
     * Taps anywhere on the player toggle the controls, but only after prepare has moved playState
     * off STATE_DEFAULT; the progress bar stays visible until updateProgress sees a positive
     * position.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.video_player_layout, this);
        videoView = (VideoView) findViewById(R.id.video_view);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playState != STATE_DEFAULT) {
                    if (videoController.getVisibility() == View.VISIBLE) {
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

    private void updateProgress() {
        int dur = videoView.getDuration();
        int pos = videoView.getCurrentPosition();
        // A position above zero means frames have advanced, so the loading indicator is no longer
        // needed.
        if (pos > 0 && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }
        videoController.updateTimeLabels(pos, dur);
    }

    private void updateSeekBar() {
        int dur = videoView.getDuration();
        // Duration is zero before the media is prepared; returning early avoids dividing by zero.
        if (dur == 0) {
            return;
        }
        int pos = videoView.getCurrentPosition();
        int percent = videoView.getBufferPercentage();
        // Converts position to a percentage, for example 30000 ms of 120000 ms gives 25, sent
        // together with the buffered percentage.
        int videoProgress = pos * 100 / dur;
        videoController.updateProgress(videoProgress, percent);
    }

    private void showControls() {
        if (videoController.getVisibility() != View.VISIBLE) {
            // In STATE_URL_PREPARED the fade-in is skipped, yet the auto-hide is still scheduled
            // and onControlsShow still fires.
            if (playState != STATE_URL_PREPARED) {
                videoController.fadeIn();
            }
            // Removing first keeps a single pending hide, so each show restarts the full 2000 ms
            // delay.
            handler.removeMessages(MESSAGE_HIDE_CONTROLS);
            handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLS, 2000);
            if (playCallback != null) {
                playCallback.onControlsShow();
            }
        }
    }

    private void hideControls() {
        handler.removeMessages(MESSAGE_HIDE_CONTROLS);
        if (videoController.getVisibility() == View.VISIBLE) {
            videoController.fadeOut();
            if (playCallback != null) {
                playCallback.onControlsHide();
            }
        }
    }

    /**
     * Cancels the auto-hide and any running fade so the controls snap to the requested visibility
     * and stay there; used for paused and finished.
     */
    private void setControlsVisible(boolean visible) {
        handler.removeMessages(MESSAGE_HIDE_CONTROLS);
        videoController.clearAnimation();
        videoController.stopFade();
        videoController.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Built with a callback on the Looper of the thread that constructs the view; it is the bridge
     * that lets the Timer's background thread trigger view updates.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_UPDATE_SEEKBAR) {
                updateProgress();
                updateSeekBar();
            } else if (msg.what == MESSAGE_HIDE_CONTROLS) {
                hideControls();
            }
            return false;
        }
    });

    private void startTimer() {
        // Cancelling first guarantees only one timer posts updates, even when PLAYING is entered
        // again after a pause.
        stopTimer();
        controlsTimer = new Timer();
        controlsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts a message instead
                // of touching views, immediately and then every 1000 ms.
                handler.sendEmptyMessage(MESSAGE_UPDATE_SEEKBAR);
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (controlsTimer != null) {
            controlsTimer.cancel();
            controlsTimer = null;
        }
    }

    private VideoController.VideoControlListener controllerListener
            = new VideoController.VideoControlListener() {
        @Override
        public void onPlayClick() {
            // The play button toggles by the VideoView's live playing flag rather than playState.
            if (videoView.isPlaying()) {
                changeState(3, STATE_PAUSED);
            } else {
                changeState(2, STATE_PLAYING);
            }
        }

        @Override
        public void onRotateClick() {
            if (playCallback != null) {
                playCallback.onBackClick();
            }
        }

        @Override
        public void onSeek(VideoController.SeekAction action, int progress) {
            // While the user drags, the auto-hide is cancelled; when the drag ends it is
            // rescheduled for 2000 ms.
            if (action.equals(VideoController.SeekAction.START)) {
                handler.removeMessages(MESSAGE_HIDE_CONTROLS);
            } else if (action.equals(VideoController.SeekAction.STOP)) {
                handler.removeMessages(MESSAGE_HIDE_CONTROLS);
                handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CONTROLS, 2000);
            } else {
                // Any other action is a progress change: with a duration of 120000 ms, progress 25
                // seeks to 30000 ms, and the time labels are refreshed at once.
                int pos = videoView.getDuration() * progress / 100;
                videoView.seekTo(pos);
                updateProgress();
            }
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener
            = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // Preparation itself changes nothing; the switch to STATE_PLAYING waits until the
            // first frame renders or the video track lags, which hides the progress bar and
            // restarts the timer.
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                            || what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
                        changeState(4, STATE_PLAYING);
                        // Returning true marks these info events as consumed; all other events
                        // return false.
                        return true;
                    }
                    return false;
                }
            });
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int _what, int _extra) {
            // The same what/extra text is logged and sent as ext_json with the media id and URI
            // before the callback is notified.
            Logger2.d("EP_VideoPlayer", String.format(Locale.getDefault(), "play error: what %d, extra %d", _what, _extra));
            Map<String, Object> props = new HashMap<>();
            props.put("media_id", mediaId);
            props.put("media_uri", mediaUri);
            props.put("ext_json", String.format(Locale.getDefault(), "play error: what %d, extra %d", _what, _extra));
            Analytics.onEvent(Analytics.AnalyticsEvent.LOAD_VIDEO_FAILURE, props);
            if (playCallback != null) {
                playCallback.onError2();
            }
            // Returning false reports the error as not handled by this listener.
            return false;
        }
    };

    private MediaPlayer.OnCompletionListener completionListener
            = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Completion stops the timer, pins the controls visible, resets the controller using
            // the duration and notifies onComplete.
            changeState(5, STATE_FINISHED);
        }
    };

    /**
     * Seeks and resumes only when the video is not playing; while it plays the call is ignored.
     */
    public void seekTo(int mMillisecond) {
        if (!videoView.isPlaying()) {
            videoView.seekTo(mMillisecond);
            changeState(2, STATE_PLAYING);
        }
    }

    /**
     * Pauses playback when the video is playing and otherwise does nothing.
     */
    public void resume(){
        if ( videoView.isPlaying() ) {
            changeState(3, STATE_PAUSED);
        }

    }

    // reason is passed by callers but does not affect the transition
    private void changeState(int reason, int newState) {
        // Leaving STATE_URL_PREPARED never stops the timer, which is why that case only starts one
        // when none exists, while STATE_PLAYING always restarts it.
        if (playState != newState) {
            int oldState = playState;
            playState = newState;
            switch (playState) {
                case STATE_DEFAULT:
                    break;
                case STATE_URL_PREPARED:
                    progressBar.setVisibility(VISIBLE);
                    videoView.setVisibility(VISIBLE);
                    videoController.setVisibility(View.GONE);
                    if (controlsTimer == null) {
                        startTimer();
                    }
                    if (!videoView.isPlaying()) {
                        videoView.start();
                    }
                    videoController.setPlayState(VideoController.PlayState.PLAY);
                    break;
                case STATE_PLAYING:
                    progressBar.setVisibility(GONE);
                    if (!videoView.isPlaying()) {
                        videoView.start();
                    }
                    videoController.setPlayState(VideoController.PlayState.PLAY);
                    hideControls();
                    startTimer();
                    break;
                case STATE_PAUSED:
                    videoView.pause();
                    videoController.setPlayState(VideoController.PlayState.PAUSE);
                    setControlsVisible(true);
                    break;
                case STATE_FINISHED:
                    stopTimer();
                    setControlsVisible(true);
                    videoController.resetPlayback(videoView.getDuration());
                    if (playCallback != null) {
                        playCallback.onComplete();
                    }
                    break;
            }
        }
    }
}
