/*
 * Connects VipMemberUpgradeDialog's five view fields to views found by id under a given root, and
 * clears them again. The constructor looks up each id in the passed view and assigns the result
 * straight into the dialog's fields, checking that the three text fields are TextView instances.
 * unbind nulls those same fields and the stored target, so the dialog cannot use its views
 * afterwards, and a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class VipMemberUpgradeDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    private VipMemberUpgradeDialog target;

    public VipMemberUpgradeDialog_ViewBinding(VipMemberUpgradeDialog vipMemberUpgradeDialog, View view) {
        this.target = vipMemberUpgradeDialog;
        // Each required lookup throws with the named field in its message when the id is missing
        // under view, so the layout must contain all five ids.
        vipMemberUpgradeDialog.actionButton = Utils.findRequiredView(view, R.id.action_btn, "field 'actionButton'");
        vipMemberUpgradeDialog.cancelButton = Utils.findRequiredView(view, R.id.action_cancel, "field 'cancelButton'");
        vipMemberUpgradeDialog.curMemberTillView = Utils.findRequiredViewAsType(view, R.id.cur_member_till, "field 'curMemberTillView'", TextView.class);
        vipMemberUpgradeDialog.targetMemberTillView = Utils.findRequiredViewAsType(view, R.id.target_member_till, "field 'targetMemberTillView'", TextView.class);
        vipMemberUpgradeDialog.tvUpgradeDescView = Utils.findRequiredViewAsType(view, R.id.tv_upgrade_desc, "field 'tvUpgradeDescView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15449, new Class[0], Void.TYPE);
            return;
        }
        VipMemberUpgradeDialog vipMemberUpgradeDialog = this.target;
        if (vipMemberUpgradeDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind reaches the IllegalStateException above.
        this.target = null;
        vipMemberUpgradeDialog.actionButton = null;
        vipMemberUpgradeDialog.cancelButton = null;
        vipMemberUpgradeDialog.curMemberTillView = null;
        vipMemberUpgradeDialog.targetMemberTillView = null;
        vipMemberUpgradeDialog.tvUpgradeDescView = null;
    }
}
