package app.base.ui.res.metrics;

import android.content.Context;

/** Unit conversion for the shared widgets. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
