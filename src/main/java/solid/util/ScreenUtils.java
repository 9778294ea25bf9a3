/*
 * Converts density-independent units to pixels and reads the screen's pixel size from the
 * context's display metrics; the view helpers forward straight to the matching platform call.
 */
package solid.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

/**
 * Screen size, units and small view helpers of the older code.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Scales by the display density, then rounds to the nearest pixel: 10.4 dp at density 2.0
     * gives 20.8, returned as 21.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /** Redraws the view on the next frame. */
    public static void invalidate(View view) {
        // Unlike a plain invalidate, this may be called off the main thread; the redraw waits for
        // the next animation frame.
        view.postInvalidateOnAnimation();
    }
}
