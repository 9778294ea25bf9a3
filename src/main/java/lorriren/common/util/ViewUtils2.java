package lorriren.common.util;

import android.view.View;

/** Small view effects shared by the screens. */
public class ViewUtils2 {

    /** A pressed button shrinks a little and springs back. */
    public static void animateClick(View view) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100));
    }

    /** A tapped button takes no further taps for a moment, so that one tap acts once. */
    public static void blockClicks(View view) {
        blockClicksFor(view, 500);
    }

    public static void blockClicksFor(View view, long millis) {
        view.setEnabled(false);
        view.postDelayed(() -> view.setEnabled(true), millis);
    }
}
