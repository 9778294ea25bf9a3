package lorriren;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/** Sizes and places of views for the editors' sliding bars, read before or after layout. */
public final class ViewUtils {
    /** Told the size of a view once it has been laid out. */
    public interface OnMeasured {
        void onMeasured(View view, int width, int height);
    }

    private ViewUtils() {
    }

    /** Calls back with the view's size now if it has been laid out, else after its next layout. */
    public static void whenMeasured(final View view, final OnMeasured callback) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            callback.onMeasured(view, view.getWidth(), view.getHeight());
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                callback.onMeasured(view, view.getWidth(), view.getHeight());
            }
        });
    }

    /** Measures the view at the size its content wants, so its measured size is known before layout. */
    public static void prepare(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
    }

    /** The height the view's content wants, measured now. */
    public static int measureHeight(View view) {
        prepare(view);
        return view.getMeasuredHeight();
    }

    public static int getHeight(View view) {
        return measureHeight(view);
    }

    /** How far the view's top stands below the top of the activity's content area. */
    public static int getTopOffset(Activity activity, View view) {
        int[] viewLocation = new int[2];
        int[] contentLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        activity.findViewById(android.R.id.content).getLocationInWindow(contentLocation);
        return viewLocation[1] - contentLocation[1];
    }
}
