/*
 * Handles the update dialog's confirm click. With installNow, d.b gets the context and the dialog
 * closes. Otherwise a false d.C() just closes it. A true d.C() sets f and passes the d.v() file to
 * d.b, or calls d.i(false) when there is none, then closes.
 */
package app.ui.network;

import android.view.View;

import com.ss.android.update.UpdateCheckDialog;

import java.io.File;

public class ConfirmClickListener implements View.OnClickListener {
    public final UpdateCheckDialog dialog;
    public final boolean installNow;

    public ConfirmClickListener(UpdateCheckDialog dialog, boolean installNow) {
        this.dialog = dialog;
        this.installNow = installNow;
    }

    @Override
    public void onClick(View view) {
		if (installNow) {
			dialog.d.b(dialog.getContext());
			dialog.dismiss();
		} else {
			if (!dialog.d.C()) {
				dialog.dismiss();
				return;
			}
			dialog.f = true;
			dialog.d.e();
			File file = dialog.d.v();
			if (file != null) {
				dialog.d.f();
				dialog.d.b(dialog.e, file);
			} else {
				dialog.d.i(false);
			}
			dialog.d.e(false);
			dialog.dismiss();
		}
	}
}
