package lorriren.ui.feature.schema;

import android.content.DialogInterface;

/**
 * Tells the host activity that its dialog was dismissed.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {
    private final JoinDialogActivity activity;

    DialogDismissListener(JoinDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogDismissed(dialog);
    }
}
