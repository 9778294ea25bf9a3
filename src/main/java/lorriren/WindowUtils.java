package lorriren;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/** Windows of the dialogs and dialog-like screens: full width at the bottom, over a clear background. */
public final class WindowUtils {
    private WindowUtils() {
    }

    public static void setupWindow(Window window) {
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    public static void prepareDialogWindow(Window window) {
        setupWindow(window);
    }

    public static void adjust(Window window) {
        setupWindow(window);
    }

    public static void setupDialog(Context context, Dialog dialog) {
        if (dialog != null) {
            setupWindow(dialog.getWindow());
        }
    }

    /** A screen shown as a centred card over the dimmed one below. */
    public static void preparePermissionWindow(Window window) {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    public static void setTranslucent(Window window) {
        StatusBarUtils.setTranslucent(window);
    }
}
