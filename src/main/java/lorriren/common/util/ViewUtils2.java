package lorriren.common.util;

import android.view.View;

/** Small view effects shared by the screens. */
public class ViewUtils2 {

    /** A pressed button shrinks a little and springs back. */
    public static void animateClick(View view) {
        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100));
    }
}
