package cn.lorriren.lite.ui.vip

import android.view.View
import android.widget.Button
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import tc.lorriren.R

/**
 * Binds PayResultActivity's fields by the ids of their @BindView annotations (the binding the
 * view-binding processor makes). A lookup throws if the view is absent or has another type.
 */
class PayResultActivity_ViewBinding(target: PayResultActivity, view: View) : Unbinder {
    init {
        target.priceView = Utils.findRequiredViewAsType(view, R.id.price, "field 'priceView'", TextView::class.java)
        target.tipView = Utils.findRequiredViewAsType(view, R.id.tip, "field 'tipView'", TextView::class.java)
        target.actionButton = Utils.findRequiredViewAsType(view, R.id.action_btn, "field 'actionButton'", Button::class.java)
    }

    override fun unbind() {}
}
