/*
 * Binds GraffitiPlugin's annotated view fields. The constructor looks up each id in the given root
 * view and assigns the view, cast to the field's type, and unbind later sets those fields back to
 * null. Utils.findRequiredViewAsType throws when an id is missing or has another type, and the
 * quoted field name goes into that error message. ButterKnife.bind in createView finds and runs
 * this constructor, so every listed id must exist in the plugin's layout.
 */
package lorriren.xeditor.plugins;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.ui.widget.IconView;
import lorriren.xeditor.R;
import lorriren.xeditor.graffiti.GraffitiSizeBar;
import lorriren.xeditor.graffiti.GraffitiView;
import lorriren.xeditor.widget.ColorBar;

public class GraffitiPlugin_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private GraffitiPlugin target;

    public GraffitiPlugin_ViewBinding(GraffitiPlugin target, View view) {
        this.target = target;
        target.detailBar = Utils.findRequiredViewAsType(view, R.id.modify_detail_bar, "field 'detailBar'", LinearLayout.class);
        target.colorBar = Utils.findRequiredViewAsType(view, R.id.graffiti_color_bar, "field 'colorBar'", ColorBar.class);
        target.graffitiView = Utils.findRequiredViewAsType(view, R.id.graffiti_draw_view, "field 'graffitiView'", GraffitiView.class);
        target.sizeBar = Utils.findRequiredViewAsType(view, R.id.graffiti_size_bar, "field 'sizeBar'", GraffitiSizeBar.class);
        target.cancelBtn = Utils.findRequiredViewAsType(view, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
        target.confirmBtn = Utils.findRequiredViewAsType(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
        target.undoBtn = Utils.findRequiredViewAsType(view, R.id.undo_btn, "field 'undoBtn'", IconView.class);
        target.redoBtn = Utils.findRequiredViewAsType(view, R.id.redo_btn, "field 'redoBtn'", IconView.class);
        target.paintSizeView = Utils.findRequiredViewAsType(view, R.id.graffiti_paint_size, "field 'paintSizeView'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18587, new Class[0], Void.TYPE);
            return;
        }
        // target is cleared before the fields, so a second call finds null and throws instead of
        // running again. Afterwards every bound field of the plugin is null, so any later use of
        // those fields fails.
        GraffitiPlugin target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.detailBar = null;
        target.colorBar = null;
        target.graffitiView = null;
        target.sizeBar = null;
        target.cancelBtn = null;
        target.confirmBtn = null;
        target.undoBtn = null;
        target.redoBtn = null;
        target.paintSizeView = null;
    }
}
