package solid.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs code once a view has its size.
 */
public final class MeasureUtils {

    /** Told the view's size once it is laid out. */
    public interface OnMeasuredCallback {
        void onMeasured(View view, int width, int height);
    }

    private MeasureUtils() {
    }

    /** At once when the view already has a size, else after its next layout. */
    public static void waitForMeasure(View view, OnMeasuredCallback callback) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            callback.onMeasured(view, view.getWidth(), view.getHeight());
        } else {
            waitForMeasureNext(view, callback);
        }
    }

    /** After the view's next layout, even when it already has a size. */
    public static void waitForMeasureNext(final View view, final OnMeasuredCallback callback) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onMeasured(view, view.getWidth(), view.getHeight());
            }
        });
    }
}
