/*
 * Assigns MosaicPlugin's eight annotated view fields from the given root and nulls them again on
 * unbind. ButterKnife.bind in MosaicPlugin.createView builds it. Each lookup fails during bind if
 * the id is absent or the view has another type. A layout mismatch therefore shows up at bind time
 * rather than as a null later.
 */
package lorriren.xeditor.plugins;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.ui.widget.IconView;
import lorriren.xeditor.R;
import lorriren.xeditor.mosaic.BrushView;
import lorriren.xeditor.mosaic.MosaicPaintSizeBar;
import lorriren.xeditor.mosaic.MosaicProcessBar;

public class MosaicPlugin_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect quickRedirect;
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private MosaicPlugin target;

  public MosaicPlugin_ViewBinding(MosaicPlugin target, View source) {
    this.target = target;
    target.detailBar = Utils.findRequiredViewAsType(source, R.id.modify_detail_bar, "field 'detailBar'", LinearLayout.class);
    target.sizeBar = Utils.findRequiredViewAsType(source, R.id.mosaic_size_bar, "field 'sizeBar'", MosaicPaintSizeBar.class);
    target.processBar = Utils.findRequiredViewAsType(source, R.id.mosaic_process_bar, "field 'processBar'", MosaicProcessBar.class);
    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_draw_view, "field 'mosaicView'", BrushView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancelBtn'", TextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    target.undoBtn = Utils.findRequiredViewAsType(source, R.id.undo_btn, "field 'undoBtn'", IconView.class);
    target.redoBtn = Utils.findRequiredViewAsType(source, R.id.redo_btn, "field 'redoBtn'", IconView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18611, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18611, new Class[0], Void.TYPE);
      return;
    }
    MosaicPlugin target = this.target;
    // unbind works once and a second call throws. The target is detached before its fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailBar = null;
    target.sizeBar = null;
    target.processBar = null;
    target.mosaicView = null;
    target.cancelBtn = null;
    target.confirmBtn = null;
    target.undoBtn = null;
    target.redoBtn = null;
  }
}
