/*
 * Assigns PayActivity's view fields once, in the constructor. Each assignment looks up a view by
 * resource id under the given root. All of them except licenceView also check the view's class.
 * The quoted text names the field in the exception that is thrown when a lookup fails.
 */
package cn.lorriren.lite.ui.vip

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import butterknife.Unbinder
import butterknife.internal.Utils

import cn.lorriren.standard.ui.widget.CheckableLinearLayout
import tc.lorriren.R

/**
 * Binds PayActivity's fields by the ids of their @BindView annotations (the binding the view-binding
 * processor makes). A lookup throws if the view is absent or has another type.
 */
class PayActivity_ViewBinding(target: PayActivity, view: View) : Unbinder {
    init {
        // Found without a type check, so it stays a plain View of any subclass.
        target.licenceView = Utils.findRequiredView(view, R.id.pay_licence, "field 'licenceView'")
        target.actionButton = Utils.findRequiredViewAsType(view, R.id.action_btn, "field 'actionButton'", Button::class.java)
        // These three ids must resolve to CheckableLinearLayout; a plain LinearLayout under any of
        // them throws during binding.
        target.renewalLayout =
            Utils.findRequiredViewAsType(view, R.id.renewal_layout, "field 'renewalLayout'", CheckableLinearLayout::class.java)
        target.wxPayLayout =
            Utils.findRequiredViewAsType(view, R.id.wxpay_layout, "field 'wxPayLayout'", CheckableLinearLayout::class.java)
        target.aliPayLayout =
            Utils.findRequiredViewAsType(view, R.id.alipay_layout, "field 'aliPayLayout'", CheckableLinearLayout::class.java)
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView::class.java)
        target.tvRenewal = Utils.findRequiredViewAsType(view, R.id.tv_renewal, "field 'tvRenewal'", TextView::class.java)
    }

    override fun unbind() {}
}
