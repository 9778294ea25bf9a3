/*
 * Every public method ends in the private toast(Context, CharSequence, int), either directly or
 * through show or showError. The resource-id forms first turn the id into text with the context's
 * getString. A null context or null text makes the call do nothing. A call made off the main
 * thread is posted to the main looper and runs there. The methods differ only in the duration they
 * pass: Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package lorriren.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages as toasts. The many names of its callers all show a toast; the long ones
 * stay on screen longer.
 */
public final class ToastUtils {

    /**
     * Private so the class is only used through its static methods.
     */
    private ToastUtils() {
    }

    /**
     * The null check comes before the thread check, so a null context or message is dropped on any
     * thread without posting.
     */
    private static void toast(Context context, CharSequence msg, int duration) {
        if (context != null && msg != null) {
            // A worker thread (the pay screen's Alipay call) has no looper for a toast: the main thread shows it.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // The posted call runs this same method again on the main thread, where the looper
                // test passes and the toast is made; the return keeps the worker thread from also
                // showing it.
                new Handler(Looper.getMainLooper()).post(() -> toast(context, msg, duration));
                return;
            }
            Toast.makeText(context, msg, duration).show();
        }
    }

    /**
     * The resource is read on the caller's thread before any re-post, so only the finished text
     * crosses to the main thread.
     */
    private static void toast(Context context, int resId, int duration) {
        if (context != null) {
            toast(context, context.getString(resId), duration);
        }
    }

    public static void show(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_SHORT);
    }

    /** Formats the string resource with the given arguments. */
    public static void show(Context context, int resId, Object... args) {
        if (context != null) {
            // getString formats with String.format rules, so a resource "%1$d items" with args {3}
            // shows "3 items".
            toast(context, context.getString(resId, args), Toast.LENGTH_SHORT);
        }
    }

    public static void showShort(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showText(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showTip(Context context, int resId) {
        show(context, resId);
    }

    public static void showHint(Context context, int resId) {
        show(context, resId);
    }

    public static void showNotice(Context context, int resId) {
        show(context, resId);
    }

    public static void showSuccess(Context context, int resId) {
        show(context, resId);
    }

    public static void showAlert(Context context, int resId) {
        // Alerts, warnings and errors use the long duration; the other id-taking names use the
        // short one.
        toast(context, resId, Toast.LENGTH_LONG);
    }

    public static void showWarning(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, int resId) {
        toast(context, resId, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, CharSequence msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showErrorToast(Context context, int resId) {
        showError(context, resId);
    }

    /** Shows an error message as it came (from the server). */
    public static void showErrorMessage(Context context, String message) {
        // Unlike showError, this shows the server's text for the short duration; a null message
        // shows nothing.
        show(context, message);
    }
}
