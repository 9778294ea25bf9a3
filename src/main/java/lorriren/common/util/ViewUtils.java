package lorriren.common.util;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Runs code once a view is laid out, with its place or its size.
 */
public final class ViewUtils {

    /** Told where the view stands in its parent. */
    public interface PositionCallback {
        void onPosition(View view, int top, int left);
    }

    /** Told the view's size. */
    public interface SizeCallback {
        void onSize(View view, int width, int height);
    }

    private ViewUtils() {
    }

    private static void afterNextLayout(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /** After the view's next layout. */
    public static void runAfterLayout(final View view, final PositionCallback callback) {
        afterNextLayout(view, new Runnable() {
            @Override
            public void run() {
                callback.onPosition(view, view.getTop(), view.getLeft());
            }
        });
    }

    /** After the view's next layout. */
    public static void runAfterLayout(final View view, final SizeCallback callback) {
        afterNextLayout(view, new Runnable() {
            @Override
            public void run() {
                callback.onSize(view, view.getWidth(), view.getHeight());
            }
        });
    }

    /** At once when the view is already laid out, else after its next layout. */
    public static void doOnLayout(View view, PositionCallback callback) {
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            callback.onPosition(view, view.getTop(), view.getLeft());
        } else {
            runAfterLayout(view, callback);
        }
    }
}
