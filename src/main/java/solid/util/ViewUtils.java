/*
 * Static, stateless helpers for views: converting dp to pixels, choosing between newer and older
 * platform calls by SDK level for backgrounds, image alpha and redraws, wrapping drawables so a
 * tint can be applied, showing or hiding the soft keyboard, and measuring the screen and a
 * displayed image. The tint overloads that take a resource id load the drawable and pass it to the
 * overloads that take a Drawable, which do the wrapping. The private constructor keeps the class
 * from being instantiated.
 */
package solid.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import solid.compat.DisplayCompat;

public final class ViewUtils {

    /**
     * Adds 0.5 before the int cast so positive results round to nearest: 10dp at density 1.5 is
     * 15.0 + 0.5 = 15.5, which becomes 15, while 10.5dp gives 15.75 + 0.5 = 16.25, which becomes
     * 16.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /**
     * alpha is on the 0–255 scale and applies to the image; below API 16 the older int overload of
     * ImageView.setAlpha is used instead.
     */
    public static void setImageAlpha(ImageView view, int alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setImageAlpha(alpha);
        } else {
            view.setAlpha(alpha);
        }
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View v, Drawable d) {
        // Below API 16 setBackground does not exist, so the deprecated setBackgroundDrawable is
        // used; a null drawable clears the background on both paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

    public static void postInvalidateOnAnimation(View v) {
        // Below API 16 the view is invalidated at once instead of on the next animation frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.postInvalidateOnAnimation();
        } else {
            v.invalidate();
        }
    }

    public static Drawable getTintDrawable(Context context, int color, @DrawableRes int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        return getTintDrawable(color, drawable);
    }

    public static Drawable getTintDrawable(Context context, ColorStateList colors, @DrawableRes int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        return getTintDrawable(colors, drawable);
    }

    public static Drawable getTintDrawable(int color, Drawable drawable) {
        // Returns null for a null drawable. DrawableCompat.wrap may return a different object than
        // its input, so callers must use the returned drawable for the tint to show.
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable getTintDrawable(ColorStateList colors, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrapped, colors);
        return wrapped;
    }

    /**
     * With a view, asks the input method manager to show the keyboard for that view or to hide it
     * from the view's window; with a null view, sets the activity window's soft input state
     * instead.
     */
    public static void enableSoftInput(Activity activity, View view, boolean show) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (show) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } else {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was forced open with SHOW_FORCED.
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } else {
            activity.getWindow().setSoftInputMode(
                    show ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * Reads the default display through the window manager and leaves the measuring to
     * DisplayCompat; the initial 0 is always overwritten.
     */
    public static int getScreenWidth(Context context) {
        int width = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        width = DisplayCompat.getWidth(display);
        return width;
    }

    public static int getScreenHeight(Context context) {
        int height = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        height = DisplayCompat.getHeight(display);
        return height;
    }

    /**
     * Returns {width, height} of the drawable as drawn: its intrinsic size times the scale entries
     * of the image matrix, rounded. A 200×100 drawable at scale 1.5 on both axes gives {300, 150}.
     * With no drawable it returns {0, 0}. Translation and skew entries are not read, and a
     * drawable that reports an intrinsic size of -1 gives a negative result.
     */
    public static int[] getImageActualSize(ImageView imageView) {
        int[] size = new int[2];
        Matrix matrix = imageView.getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        float sx = values[Matrix.MSCALE_X];
        float sy = values[Matrix.MSCALE_Y];
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            int w = Math.round(sx * width);
            int h = Math.round(sy * height);
            size[0] = w;
            size[1] = h;
        }
        return size;
    }

    private ViewUtils() {
    }
}
