/*
 * Links the views of an inflated PayActivity layout to that activity's fields and clears them
 * again. The constructor looks each id up under the given root and assigns it. unbind nulls the
 * same eight fields and drops its own target, so one binding can be unbound only once.
 */
package lorriren.ui.feature.vip;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.presentation.widget.CheckableLinearLayout;

public class PayActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect redirect;
    private PayActivity target;

    /**
     * Every lookup is required: ButterKnife's Utils throws when the id is absent from the view
     * tree or the view has another type, so dropping or retyping any of these views in the layout
     * fails as soon as the binding is created.
     */
    public PayActivity_ViewBinding(PayActivity payActivity, View view) {
        this.target = payActivity;
        payActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        payActivity.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // licenceView is fetched as a plain View, so only its presence is checked, not its type.
        payActivity.licenceView = Utils.findRequiredView(view, R.id.pay_licence, "field 'licenceView'");
        payActivity.tvRenewal = Utils.findRequiredViewAsType(view, R.id.tv_renewal, "field 'tvRenewal'", TextView.class);
        payActivity.renewalLayout = Utils.findRequiredViewAsType(view, R.id.renewal_layout, "field 'renewalLayout'", CheckableLinearLayout.class);
        payActivity.actionButton = Utils.findRequiredViewAsType(view, R.id.action_btn, "field 'actionButton'", Button.class);
        payActivity.wxPayLayout = Utils.findRequiredViewAsType(view, R.id.wxpay_layout, "field 'wxPayLayout'", CheckableLinearLayout.class);
        payActivity.aliPayLayout = Utils.findRequiredViewAsType(view, R.id.alipay_layout, "field 'aliPayLayout'", CheckableLinearLayout.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15388, new Class[0], Void.TYPE);
            return;
        }
        PayActivity payActivity = this.target;
        // A repeated unbind finds target already null and throws rather than doing nothing.
        if (payActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        payActivity.toolbar = null;
        payActivity.recyclerView = null;
        payActivity.licenceView = null;
        payActivity.tvRenewal = null;
        payActivity.renewalLayout = null;
        payActivity.actionButton = null;
        payActivity.wxPayLayout = null;
        payActivity.aliPayLayout = null;
    }
}
