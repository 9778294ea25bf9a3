/*
 * Binds the views of a FreeSpaceScreen layout to fields on the target and later releases them. The
 * constructor looks up each view by id in the given root and stores it in the matching target
 * field. unbind forgets the target and nulls every one of those fields. Binding is good for a
 * single unbind; calling unbind a second time throws. A Robust patch check at the start of unbind
 * can send the call to a registered patch instead of running the body here.
 */
package lorriren.ui.feature.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.HorizontalPercentBar;
import lorriren.ui.widget.OptimizerProgressBar;

public class FreeSpaceScreen_ViewBinding implements Unbinder {

   
    /**
     * When a patch is installed here and PatchProxy.isSupport accepts the call, the method is
     * forwarded to the patch. target holds the bound screen until unbind, and null means the
     * bindings are already released.
     */
    public static ChangeQuickRedirect changeQuickRedirect; private FreeSpaceScreen target;

    /**
     * Butter Knife's findRequiredView fails with an exception naming the field when the id is not
     * in the given view. findRequiredViewAsType also casts the view to the class passed. A layout
     * missing any of these ids therefore stops construction.
     */
    public FreeSpaceScreen_ViewBinding(FreeSpaceScreen target, View view) {
        this.target = target;

        // Fields bound with findRequiredView are kept as plain View, with no cast.
        target.headerLy = Utils.findRequiredView(view, R.id.header_ly, "field 'headerLy'");
        target.setting = Utils.findRequiredViewAsType(view, R.id.action_setting, "field 'setting'", ImageView.class);
        target.back = Utils.findRequiredViewAsType(view, R.id.action_back, "field 'back'", ImageView.class);
        target.syncIndicator = Utils.findRequiredViewAsType(view, R.id.sync_indicator,
                "field 'syncIndicator'", TextView.class);
        target.freeSpaceProgressBar = Utils.findRequiredViewAsType(view, R.id.freespace_progressbar,
                "field 'freeSpaceProgressBar'", OptimizerProgressBar.class);
        target.headerDoneBottomTvLy = Utils.findRequiredView(view, R.id.header_done_bottom_layout,
                "field 'headerDoneBottomTvLy'");
        target.headerTipIcon = Utils.findRequiredView(view, R.id.header_done_tip_icon,
                "field 'headerTipIcon'");
        target.headerDoneTv = Utils.findRequiredViewAsType(view, R.id.header_done_des,
                "field 'headerDoneTv'", TextView.class);
        target.headerBottomLy = Utils.findRequiredView(view, R.id.header_bottom_ly, "field 'headerBottomLy'");
        target.headerInitTv = Utils.findRequiredViewAsType(view, R.id.head_init_des, "field 'headerInitTv'",
                TextView.class);
        target.bodyLy = Utils.findRequiredView(view, R.id.body_ly, "field 'bodyLy'");
        target.freeSpaceBtn = Utils.findRequiredViewAsType(view, R.id.freespace_button, "field 'freeSpaceBtn'",
                TextView.class);
        target.btnBottomTv = Utils.findRequiredViewAsType(view, R.id.sync_bottom_des, "field 'btnBottomTv'",
                TextView.class);
        target.helpIc = Utils.findRequiredViewAsType(view, R.id.help_ic, "field 'helpIc'", ImageView.class);
        target.bottomLine = Utils.findRequiredView(view, R.id.bottom_line, "field 'bottomLine'");
        target.bottomLy = Utils.findRequiredView(view, R.id.bottom_borad, "field 'bottomLy'");
        target.bottomText = Utils.findRequiredViewAsType(view, R.id.bottom_text, "field 'bottomText'",
                TextView.class);
        target.bottomBar = Utils.findRequiredViewAsType(view, R.id.bottom_bar, "field 'bottomBar'",
                HorizontalPercentBar.class);
    }

    @Override
    public void unbind() {
        // If a patch handles this method, it runs in place of the else branch, and no field is
        // cleared here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11380, new Class[0], Void.TYPE);
        } else {
            FreeSpaceScreen target = this.target;
            // A null target means unbind already ran, so a repeated call throws instead of quietly
            // doing nothing.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // target is cleared before the fields, so any later unbind hits the guard above.
            this.target = null;

            // Nulling each field lets the screen drop its references to the view tree once
            // unbound.
            target.headerLy = null;
            target.setting = null;
            target.back = null;
            target.syncIndicator = null;
            target.freeSpaceProgressBar = null;
            target.headerDoneBottomTvLy = null;
            target.headerTipIcon = null;
            target.headerDoneTv = null;
            target.headerBottomLy = null;
            target.headerInitTv = null;
            target.bodyLy = null;
            target.freeSpaceBtn = null;
            target.btnBottomTv = null;
            target.helpIc = null;
            target.bottomLine = null;
            target.bottomLy = null;
            target.bottomText = null;
            target.bottomBar = null;
        }
    }
}
