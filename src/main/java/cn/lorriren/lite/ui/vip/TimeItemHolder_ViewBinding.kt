/*
 * Fills the five TimeItemHolder view fields by finding each id in the item view and checking its
 * type. A missing or mistyped view makes findRequiredViewAsType throw, and the quoted field name
 * appears in the message.
 */
package cn.lorriren.lite.ui.vip

import android.view.View
import android.widget.TextView

import butterknife.R
import butterknife.Unbinder
import butterknife.internal.Utils

import cn.lorriren.standard.ui.widget.CheckableLinearLayout

public class `PayActivity$TimeItemHolder_ViewBinding` : Unbinder {
    public constructor(holder: PayActivity.TimeItemHolder, view: View) {
        holder.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView::class.java)
        holder.priceView = Utils.findRequiredViewAsType(view, tc.lorriren.R.id.price, "field 'priceView'", TextView::class.java)
        holder.oriPriceView =
            Utils.findRequiredViewAsType(view, tc.lorriren.R.id.ori_price, "field 'oriPriceView'", TextView::class.java)
        holder.itemRootView =
            Utils.findRequiredViewAsType(view, tc.lorriren.R.id.root, "field 'itemRootView'", CheckableLinearLayout::class.java)
        holder.promotionDescView =
            Utils.findRequiredViewAsType(view, tc.lorriren.R.id.tv_promotion_desc, "field 'promotionDescView'", TextView::class.java)
    }

    /**
     * Releases nothing: the holder's fields stay set.
     */
    override fun unbind() {}
}
