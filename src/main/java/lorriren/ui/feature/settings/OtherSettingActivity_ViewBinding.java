/*
 * Binds and releases the one view the activity needs, redDotSlim. The constructor finds it in
 * source and stores it on the target, failing when the id is absent, and unbind clears both
 * references. Like the activity's methods, unbind first checks for a PatchProxy redirect.
 */
package lorriren.ui.feature.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class OtherSettingActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private OtherSettingActivity target;

    public OtherSettingActivity_ViewBinding(OtherSettingActivity target, View source) {
        this.target = target;
        target.redDotSlim = Utils.findRequiredView(source, R.id.red_dot_slim, "field 'redDotSlim'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14631, new Class[0], Void.TYPE);
            return;
        }
        OtherSettingActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.redDotSlim = null;
        }
    }
}
