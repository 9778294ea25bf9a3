/*
 * Connects a VIP task row holder to the icon, title, subtitle and button views in its item layout,
 * and later lets them go. The holder's ButterKnife.bind call reaches this constructor, which looks
 * up each view and stores it in the holder. unbind nulls those fields and the stored target. A
 * second unbind then finds no target and throws.
 */
package lorriren.ui.feature.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class DailyCheckInScreen$VipAdapter$VipHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private DailyCheckInScreen.VipAdapter.VipHolder target;

    /**
     * All four lookups are required, and each is checked against the field's type. The vipBtn
     * lookup must find a Button, so a layout that swaps it for a plain View fails here.
     */
    public DailyCheckInScreen$VipAdapter$VipHolder_ViewBinding(DailyCheckInScreen.VipAdapter.VipHolder vipHolder, View view) {
        this.target = vipHolder;
        vipHolder.vipIcon = Utils.findRequiredViewAsType(view, R.id.item_vip_icon, "field 'vipIcon'", ImageView.class);
        vipHolder.vipTitle = Utils.findRequiredViewAsType(view, R.id.item_vip_title, "field 'vipTitle'", TextView.class);
        vipHolder.vipSubtitle = Utils.findRequiredViewAsType(view, R.id.item_vip_subtitle, "field 'vipSubtitle'", TextView.class);
        vipHolder.vipBtn = Utils.findRequiredViewAsType(view, R.id.item_vip_btn, "field 'vipBtn'", Button.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // When a Robust patch is loaded for this method, the patch runs in place of the code
        // below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14474, new Class[0], Void.TYPE);
            return;
        }
        DailyCheckInScreen.VipAdapter.VipHolder vipHolder = this.target;
        if (vipHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so the null check above rejects any later
        // unbind call.
        this.target = null;
        vipHolder.vipIcon = null;
        vipHolder.vipTitle = null;
        vipHolder.vipSubtitle = null;
        vipHolder.vipBtn = null;
    }
}
