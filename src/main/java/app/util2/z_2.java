package app.util2;

import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.Collection;

/**
 * CommonUtils under its shrunk name, as part of the callers still reach it: each member hands on
 * to the CommonUtils member of the same job.
 */
public final class z_2 {

    private z_2() {
    }

    /** Shows text as a toast. */
    public static void a(Context context, CharSequence text) {
        CommonUtils.showToast(context, text);
    }

    /** Whether the fragment has a visible child, so that it handles back itself. */
    public static boolean a(Fragment fragment) {
        return CommonUtils.hasVisibleFragments(fragment);
    }

    /** Pops the top entry of the fragment back stack; false when it is empty. */
    public static boolean a(FragmentManager fragmentManager) {
        return CommonUtils.handleBackPress(fragmentManager);
    }

    /** Dismisses the dialog if it still can be. */
    public static void a(Dialog dialog) {
        CommonUtils.dismissDialogSafely(dialog);
    }

    /** Shows the dialog if its activity is still alive. */
    public static void b(Dialog dialog) {
        CommonUtils.showDialogSafe(dialog);
    }

    /** Whether the collection is null or empty. */
    public static boolean a(Collection<?> collection) {
        return CommonUtils.isCollectionEmpty(collection);
    }

    public static <T> java.util.List<T> a(T[] items) {
        return CommonUtils.listOf(items);
    }

    public static long a() {
        return CommonUtils.currentTime();
    }

    public static int a(Integer value) {
        return CommonUtils.unboxInt(value);
    }

    public static int b(Context context, float dp) {
        return CommonUtils.dpToPx(context, dp);
    }

    public static int b() {
        return CommonUtils.getScreenHeight();
    }

    public static int c() {
        return CommonUtils.getScreenWidth();
    }

    public static int c(Context context) {
        return CommonUtils.getDisplayWidth(context);
    }

    public static boolean b(Collection<?> collection) {
        return CommonUtils.isCollectionEmpty(collection);
    }

    /** Paints the view between the two colours by the rate (the themed toolbars' scroll colour). */
    public static void a(android.view.View view, int startColor, int endColor, int position, float rate, boolean positiveOrder) {
        core.util.CommonUtils.INSTANCE.applyBackgroundStyle(view, startColor, endColor, position, rate, positiveOrder);
    }
}
