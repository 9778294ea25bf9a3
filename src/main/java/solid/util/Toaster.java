/*
 * Maps many call names onto ToastUtils: most forward to its show methods unchanged, so the Long,
 * Res, Resource and Error variants behave exactly like show.
 */
package solid.util;

import android.content.Context;
import android.widget.Toast;

/**
 * The older code's second toast helper, under the names its callers use. Like {@link ToastUtils},
 * a null context shows nothing.
 */
public final class Toaster {

    private Toaster() {
    }

    public static void show(Context context, int resId) {
        ToastUtils.show(context, resId);
    }

    public static void show(Context context, CharSequence msg) {
        ToastUtils.show(context, msg);
    }

    /**
     * The context check must come first, since resolving the string through a null context would
     * throw before ToastUtils could skip it.
     */
    public static void showShort(Context context, int resId) {
        if (context != null) {
            ToastUtils.shortShow(context, context.getString(resId));
        }
    }

    public static void showLong(Context context, int resId) {
        show(context, resId);
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg);
    }

    public static void showLongText(Context context, CharSequence msg) {
        show(context, msg);
    }

    /**
     * Goes to Toast directly with the short duration rather than through ToastUtils, so only its
     * own check guards a null context.
     */
    public static void showText(Context context, CharSequence msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showError(Context context, int resId) {
        show(context, resId);
    }
}
