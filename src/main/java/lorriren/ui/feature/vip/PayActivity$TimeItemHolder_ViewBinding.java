/*
 * Binds the five views of a PayActivity.TimeItemHolder from its row view, and clears them again in
 * unbind. ButterKnife.bind on the holder creates this binding, and unbind may be called only once
 * per binding, because a second call throws.
 */
package lorriren.ui.feature.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.presentation.widget.CheckableLinearLayout;

public class PayActivity$TimeItemHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so that unbind can null the holder's fields. It becomes null after the first
     * unbind, which is how a repeated call is detected.
     */
    private PayActivity.TimeItemHolder target;
    public static ChangeQuickRedirect patchRedirect;

    public PayActivity$TimeItemHolder_ViewBinding(PayActivity.TimeItemHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted field
        // name is used in that error message.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.priceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceView'", TextView.class);
        target.oriPriceView = Utils.findRequiredViewAsType(source, R.id.ori_price, "field 'oriPriceView'", TextView.class);
        target.itemRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'itemRootView'", CheckableLinearLayout.class);
        target.promotionDescView = Utils.findRequiredViewAsType(source, R.id.tv_promotion_desc, "field 'promotionDescView'", TextView.class);
    }

    @Override
    public void unbind() {
        // When a redirect is installed in patchRedirect, the call goes to it and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15387, new Class[0], Void.TYPE);
            return;
        }
        PayActivity.TimeItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.priceView = null;
        target.oriPriceView = null;
        target.itemRootView = null;
        target.promotionDescView = null;
    }
}
