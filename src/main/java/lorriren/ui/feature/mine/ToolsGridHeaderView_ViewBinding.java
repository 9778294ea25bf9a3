/*
 * Connects ToolsGridHeaderView's header layout, tool grid, booth control and drop-down arrow to
 * its fields when the view binds its inflated layout. unbind() nulls those four fields again and
 * may run once per binding.
 */
package lorriren.ui.feature.mine;

import androidx.gridlayout.widget.GridLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class ToolsGridHeaderView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private ToolsGridHeaderView target;

    public ToolsGridHeaderView_ViewBinding(ToolsGridHeaderView target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing any of these ids fails at bind time rather
        // than leaving a null that init() or the offset methods would dereference.
        target.headerLayout =
                Utils.findRequiredViewAsType(source, R.id.mine_header_layout, "field 'headerLayout'",
                LinearLayout.class);
        target.toolbarGrid =
                Utils.findRequiredViewAsType(source, R.id.toolbar_grid, "field 'toolbarGrid'",
                        GridLayout.class);
        target.boothControl = Utils.findRequiredView(source, R.id.booth_control, "field 'boothControl'");
        target.dropDownImage = Utils.findRequiredViewAsType(source, R.id.dropDownImage,
                "field 'dropDownImage'", ImageView.class);
    }

    @Override public void unbind() {
        // When PatchProxy reports a replacement for this method through patchRedirect, the call is
        // handed over and the clearing below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12651, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12651,
                    new Class[0], void.class);
            return;
        }
        ToolsGridHeaderView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled before the fields, so a repeated unbind() reaches the exception
        // above.
        this.target = null;

        target.headerLayout = null;
        target.toolbarGrid = null;
        target.boothControl = null;
        target.dropDownImage = null;
    }
}
