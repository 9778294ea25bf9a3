/*
 * When a click listener set f, this clears it so the flag does not carry into a later dismissal;
 * when f is unset, it calls d.c(false) itself.
 */
package app.ui.network;

import android.content.DialogInterface;

import com.ss.android.update.UpdateCheckDialog;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final UpdateCheckDialog dialog;

    public DismissListener(UpdateCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.f) {
            dialog.f = false;
        } else {
            dialog.d.c(false);
        }
    }
}
