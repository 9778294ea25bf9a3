/*
 * Shows the text from the launching intent's content extra in a modal alert dialog, and finishes
 * the activity once the user presses the dialog's button; the dialog is dismissed when the
 * activity is destroyed.
 */
package lorriren.commonutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppMonitorDebugActivity extends Activity {
    public static ChangeQuickRedirect patchRedirect;
    private AlertDialog dialog;
    private String message;
    private Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 1744, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 1744, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        intent = getIntent();
        message = this.intent.getStringExtra("content");
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // it stays until the positive button is pressed; a missing content extra leaves the
        // message null.
        dialog = new AlertDialog.Builder(this).setTitle("端监控提示").setMessage(message).setCancelable(false).setPositiveButton("知道了", this::onAcknowledgeClicked).create();
        dialog.show();
    }

    /**
     * Serves as the dialog's click listener; both arguments are ignored, and finishing leads on to
     * onDestroy.
     */
    final void onAcknowledgeClicked(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 1745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 1745, new Class[0], Void.TYPE);
            return;
        }
        // The null check covers a patched onCreate that never built the dialog; dismissing here
        // keeps the dialog from outliving the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
