/*
 * Connects one grid cell's views to a ToolsGridHeaderView.ToolbarItemBinder. The constructor looks
 * up the label, icon, red dot and red-dot text inside the cell view and stores them on the holder.
 * unbind() later nulls those same four fields. The stored target also records whether unbind has
 * already run.
 */
package lorriren.ui.feature.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class ToolsGridHeaderView$ToolbarItemBinder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private ToolsGridHeaderView.ToolbarItemBinder target;

    public ToolsGridHeaderView$ToolbarItemBinder_ViewBinding(
            ToolsGridHeaderView.ToolbarItemBinder target, View source) {
        this.target = target;

        // Each lookup is required, so a cell layout lacking one of these ids fails here rather
        // than leaving a null field for refresh to hit later.
        target.actionTv = Utils.findRequiredViewAsType(source, R.id.action_tv, "field 'actionTv'",
                TextView.class);
        target.actionImg =
                Utils.findRequiredViewAsType(source, R.id.action_icon, "field 'actionImg'",
                        ImageView.class);
        target.redDot = Utils.findRequiredView(source, R.id.red_dot, "field 'redDot'");
        target.redDotInfo =
                Utils.findRequiredViewAsType(source, R.id.red_info, "field 'redDotInfo'",
                        TextView.class);
    }

    @Override public void unbind() {
        // When PatchProxy reports a replacement for this method through patchRedirect, the call is
        // handed over and the clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12650,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12650,
                    new Class[0], void.class);
            return;
        }
        ToolsGridHeaderView.ToolbarItemBinder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target first makes a second unbind() hit the exception above.
        this.target = null;

        target.actionTv = null;
        target.actionImg = null;
        target.redDot = null;
        target.redDotInfo = null;
    }
}
