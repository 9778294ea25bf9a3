/*
 * Binds EpBottomBar's four view fields to views found in the inflated bar layout and clears them
 * again on unbind. ButterKnife.bind in EpBottomBar creates it, so its constructor has run before
 * any code reads innerLayout, defaultBottomBar or the promotion views.
 */
package lorriren.presentation.widget.bottombar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class EpBottomBar_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private EpBottomBar target;

    /**
     * Each lookup throws IllegalStateException naming the field when the id is absent or, for the
     * typed lookups, the view has the wrong class; a finished constructor therefore leaves all
     * four fields non-null.
     */
    public EpBottomBar_ViewBinding(EpBottomBar target, View source) {
        this.target = target;
        target.innerLayout = Utils.findRequiredViewAsType(source, R.id.inner_share_layout, "field 'innerLayout'", LinearLayout.class);
        target.defaultBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_default, "field 'defaultBottomBar'", DefaultBottomBar.class);
        target.promotionText = Utils.findRequiredViewAsType(source, R.id.promotion_bar, "field 'promotionText'", TextView.class);
        target.promotionDivider = Utils.findRequiredView(source, R.id.promotion_bar_divider, "field 'promotionDivider'");
    }

    /**
     * Works only once: target is cleared before the fields are nulled, after which EpBottomBar's
     * null checks skip the work in updatePromotion, updateActionVisibility, updateTouchableRegion
     * and postOnBar.
     */
    @Override
    public void unbind() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6749, new Class[0], Void.TYPE);
            return;
        }

        EpBottomBar target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.innerLayout = null;
        target.defaultBottomBar = null;
        target.promotionText = null;
        target.promotionDivider = null;
    }
}
