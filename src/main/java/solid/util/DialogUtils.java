package solid.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

/**
 * Shows and dismisses dialogs without failing when their activity has gone: a dialog whose
 * activity is finishing is not shown, and one that is not showing is not dismissed.
 * Also under the name lorriren.common.util.DialogUtils.
 */
public class DialogUtils {

    protected DialogUtils() {
    }

    private static boolean isAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    public static void show(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && isAlive(dialog.getContext())) {
            dialog.show();
        }
    }

    public static void show(Activity activity, Dialog dialog) {
        if (activity != null && !activity.isFinishing()) {
            show(dialog);
        }
    }

    public static void showDialog(Activity activity, Dialog dialog) {
        show(activity, dialog);
    }

    public static void showSafely(Activity activity, Dialog dialog) {
        show(activity, dialog);
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the dialog's window is already detached
            }
        }
    }

    public static void dismiss(DialogInterface dialog) {
        if (dialog instanceof Dialog) {
            dismiss((Dialog) dialog);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismissSafely(Dialog dialog) {
        dismiss(dialog);
    }
}
