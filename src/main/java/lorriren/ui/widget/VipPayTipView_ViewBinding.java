/*
 * Binds the description, action and close views of VipPayTipView by id from a source view, and
 * sets those three fields to null on unbind.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class VipPayTipView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private VipPayTipView target;

    /**
     * Each lookup fails when its id is absent or its view has another type, so all three fields
     * are set once this returns.
     */
    public VipPayTipView_ViewBinding(VipPayTipView target, View source) {
        this.target = target;

        target.payVipDes = Utils.findRequiredViewAsType(source, R.id.pay_vip_des, "field 'payVipDes'", TextView.class);
        target.payVipAction = Utils.findRequiredViewAsType(source, R.id.pay_vip_action, "field 'payVipAction'", TextView.class);
        target.payVipCancel = Utils.findRequiredViewAsType(source, R.id.pay_vip_cancel, "field 'payVipCancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16275, new Class[0], Void.TYPE);
            return;
        }
        VipPayTipView target = this.target;
        // Unbinding twice throws, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.payVipDes = null;
        target.payVipAction = null;
        target.payVipCancel = null;
    }
}
