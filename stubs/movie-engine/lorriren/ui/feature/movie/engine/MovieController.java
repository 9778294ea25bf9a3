package lorriren.ui.feature.movie.engine;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the photo-movie engine's playback controller (the native renderer is not rebuilt, so
 * nothing is drawn on the surface). It keeps the playback state that the screens command with
 * dispatch: 2 plays from the start, 3 pauses, 4 resumes a pause, 5 stops; and tells the listener.
 */
public class MovieController {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 5;

    /** What the screens hear of playback and saving; each has nothing to do by default. */
    public interface MovieControllerListener {
        default void onReplayRequested() {
        }

        default void onPlaybackStarted() {
        }

        default void onPlaybackPaused() {
        }

        default void onPlaybackResumed() {
        }

        default void onPlaybackStopped() {
        }

        default void onPrepared() {
        }

        default void onStarted() {
        }

        default void onCompleted() {
        }

        default void onCancelled() {
        }

        default void onReleased() {
        }

        default void onSaveFinished(boolean saved) {
        }
    }

    private MovieControllerListener listener = new MovieControllerListener() {
    };
    private int state = STATE_IDLE;

    public void setListener(MovieControllerListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    /** Carries out the command; pause (3) answers whether the movie was playing, the others whether the state changed. */
    public boolean dispatch(int command) {
        switch (command) {
            case STATE_PLAYING:
                state = STATE_PLAYING;
                listener.onPlaybackStarted();
                return true;
            case STATE_PAUSED:
                if (state != STATE_PLAYING) {
                    return false;
                }
                state = STATE_PAUSED;
                listener.onPlaybackPaused();
                return true;
            case 4:
                if (state != STATE_PAUSED) {
                    return false;
                }
                state = STATE_PLAYING;
                listener.onPlaybackResumed();
                return true;
            case STATE_STOPPED:
                if (state != STATE_PLAYING && state != STATE_PAUSED) {
                    return false;
                }
                state = STATE_STOPPED;
                listener.onPlaybackStopped();
                return true;
            default:
                return false;
        }
    }

    public void reset() {
        state = STATE_IDLE;
    }

    /** Tells the listener how the save of the movie ended. */
    public void finishSave(boolean saved) {
        listener.onSaveFinished(saved);
    }

    public void setViewSize(int width, int height) {
    }

    public void onSurfaceAvailable(SurfaceTexture surface, int width, int height) {
    }

    public void onSurfaceSizeChanged(int width, int height) {
    }

    public void onSurfaceDestroyed() {
    }

    public void onSurfaceUpdated(SurfaceTexture surface) {
    }
}
