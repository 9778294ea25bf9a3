package app.util2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * Toasts and safe dialogs, as part of the callers reach them; each member hands on to CommonUtils.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        CommonUtils.showToast(context, text);
    }

    public static void showToast(Context context, CharSequence text) {
        CommonUtils.showToast(context, text);
    }

    public static void showToast(Context context, int resId) {
        CommonUtils.showToast(context, resId);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        CommonUtils.showToast(context, text);
    }

    public static void showToastRes(Context context, int resId) {
        CommonUtils.showToast(context, resId);
    }

    /** Shows the dialog unless the activity behind context is finishing. */
    public static void showDialogSafely(Context context, Dialog dialog) {
        Activity activity = CommonUtils.getActivityFromContext(context);
        if (activity != null) {
            CommonUtils.showDialogSafely(activity, dialog);
        } else {
            CommonUtils.showDialogSafe(dialog);
        }
    }

    public static float dpToPxFloat(Context context, float dp) {
        return CommonUtils.dpToPxFloat(context, dp);
    }

    public static int getDisplayWidth(Context context) {
        return CommonUtils.getDisplayWidth(context);
    }

    public static int getScreenHeight() {
        return CommonUtils.getScreenHeight();
    }
}
