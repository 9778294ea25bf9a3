/*
 * A MediaPlayer info listener that makes the given placeholder view GONE when the player reports
 * that video rendering has started.
 */
package lorriren.ui.feature.splash;

import android.media.MediaPlayer;
import android.view.View;

/** Hides the welcome video's placeholder once the first frame is drawn. */
public final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    private final View placeholder;

    public MediaInfoListener(View placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            placeholder.setVisibility(View.GONE);
            return true;
        }
        // Every other info code is reported as not handled.
        return false;
    }
}
