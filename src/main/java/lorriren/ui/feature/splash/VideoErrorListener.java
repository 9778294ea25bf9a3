package lorriren.ui.feature.splash;

import android.media.MediaPlayer;

/** Hands a welcome video's playback error to the screen, which decides whether it is handled. */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final WelcomeAScreen screen;

    VideoErrorListener(WelcomeAScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return screen.onVideoError(mp, what, extra);
    }
}
