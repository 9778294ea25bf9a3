package lorriren.common.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Converts dp and sp to pixels, reads the screen size and sets or tints drawables.
 * Pixel sizes are rounded to the nearest whole pixel.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context)));
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context)));
    }

    public static int sp2px(Context context, float sp) {
        return spToPx(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void setDrawable(View view, Drawable drawable) {
        setBackground(view, drawable);
    }

    /** Before Android 6 only a FrameLayout draws a foreground; other views keep none. */
    public static void setForeground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(drawable);
        } else if (view instanceof android.widget.FrameLayout) {
            ((android.widget.FrameLayout) view).setForeground(drawable);
        }
    }

    /** Redraws a view whose drawing changed while its size did not. */
    public static void refreshView(View view) {
        view.invalidate();
    }

    /** A tinted copy; the given drawable's other users keep their colour. */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    public static Drawable tintDrawable(ColorStateList tint, Drawable drawable) {
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintList(wrapped, tint);
        return wrapped;
    }

    public static Drawable getTintedDrawable(Context context, ColorStateList tint, int drawableRes) {
        return tintDrawable(tint, ContextCompat.getDrawable(context, drawableRes));
    }

    public static Drawable getTintedDrawable(Context context, int tintColor, int drawableRes) {
        return tintDrawable(tintColor, ContextCompat.getDrawable(context, drawableRes));
    }

    /** Shows the soft keyboard for the view, or hides it from the view's window. */
    public static void showKeyboard(Context context, View view, boolean show) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
