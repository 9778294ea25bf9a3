package lorriren.ui.feature.splash;

import android.media.MediaPlayer;

/** Hands a prepared welcome video's player to the screen. */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final WelcomeAScreen screen;

    VideoPreparedListener(WelcomeAScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        screen.onVideoPrepared(mp);
    }
}
