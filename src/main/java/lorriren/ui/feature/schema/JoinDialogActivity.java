/*
 * Shows a JoinDialog inside its own activity and closes that activity when the dialog goes away.
 * start packs the description and icon resource into intent extras and launches through
 * LoginNavigator. onCreate reads them back with defaults, shows the dialog and routes dismissal
 * through DialogDismissListener to onDialogDismissed, which finishes.
 */
package lorriren.ui.feature.schema;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.LoginNavigator;
import lorriren.ui.feature.auth.JoinDialog;

public class JoinDialogActivity extends Activity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void start(Context context, String des, int iconRes){
        // This is a static method, so PatchProxy gets no instance and its static flag is true.
        if (PatchProxy.isSupport(new Object[]{context, des, new Integer(iconRes)}, null, changeQuickRedirect, true, 13980, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, des, new Integer(iconRes)}, null, changeQuickRedirect, true, 13980, new Class[]{Context.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, JoinDialogActivity.class);
        // These keys must match the ones read back in onCreate.
        intent.putExtra("description", des);
        intent.putExtra("iconRes", iconRes);
        LoginNavigator.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13981, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 13981, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // If the activity is launched with no extras at all, it closes without showing anything.
        if (bundle == null) {
            finish();
            return;
        }
        // Each value falls back to its default only when its own key is missing; for example, an
        // intent carrying just a description still gets the default icon.
        int iconRes = bundle.getInt("iconRes", R.drawable.windows_logo);
        String description = bundle.getString("description", getString(R.string.guest_imageAlert_spaceReward_content));
        new JoinDialog(this, "push", description, iconRes).show().setOnDismissListener(new DialogDismissListener(this));
    }

    // Called by DialogDismissListener when the dialog is dismissed
    final void onDialogDismissed(DialogInterface dialog) {
        // Ending the host activity here leaves nothing behind once the dialog is gone.
        finish();
    }
}
