package lorriren.ui.feature.splash;

import android.media.MediaPlayer;

/** Hands the end of a welcome video to the screen. */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    private final WelcomeAScreen screen;

    VideoCompletionListener(WelcomeAScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        screen.onVideoCompletion(mp);
    }
}
