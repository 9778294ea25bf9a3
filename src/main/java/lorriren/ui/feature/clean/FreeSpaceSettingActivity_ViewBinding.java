/*
 * Butter Knife binding for FreeSpaceSettingActivity. The constructor resolves the fifteen-day
 * switch by id into the activity field. unbind nulls that field and forgets the activity, and it
 * throws if called again.
 */
package lorriren.ui.feature.clean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.SwitchItemLayout;

public class FreeSpaceSettingActivity_ViewBinding implements Unbinder {

   
    public static ChangeQuickRedirect changeQuickRedirect; private FreeSpaceSettingActivity target;

    public FreeSpaceSettingActivity_ViewBinding(FreeSpaceSettingActivity target, View view) {
        this.target = target;

        target.fifteenDaysSwitchBtn = Utils.findRequiredViewAsType(view, R.id.alter_item_fifteen_days_save_switch,
                "field 'fifteenDaysSwitchBtn'", SwitchItemLayout.class);
    }

    @Override
    public void unbind() {
        // A registered patch takes over this method and skips the clearing below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11388, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11388, new Class[0], Void.TYPE);
        } else {
            FreeSpaceSettingActivity target = this.target;
            // A second unbind finds target already null and throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            target.fifteenDaysSwitchBtn = null;
        }
    }
}
