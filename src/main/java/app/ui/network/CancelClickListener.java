/*
 * On click, calls d.c(false), sets f so DismissListener skips its own d.c(false), then dismisses
 * the dialog.
 */
package app.ui.network;

import android.view.View;

import com.ss.android.update.UpdateCheckDialog;

public class CancelClickListener implements View.OnClickListener {
    public final UpdateCheckDialog dialog;

    public CancelClickListener(UpdateCheckDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View view) {
		dialog.d.c(false);
		dialog.f = true;
		dialog.dismiss();
	
}
}
