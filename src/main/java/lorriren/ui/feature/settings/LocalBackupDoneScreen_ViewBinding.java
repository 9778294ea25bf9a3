/*
 * Copies the required views of a LocalBackupDoneScreen from a source view into that screen's
 * fields, and clears those fields on unbind. All lookups happen in the constructor. Unbind can
 * succeed only once, because it nulls its own target reference before clearing the fields.
 */
package lorriren.ui.feature.settings;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerViewFastScroller;

public class LocalBackupDoneScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Null once unbind has run, and unbind uses that to reject a second call.
   */
  private LocalBackupDoneScreen target;

  public LocalBackupDoneScreen_ViewBinding(LocalBackupDoneScreen target, View source) {
    this.target = target;

    target.mosaicView =
        Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    // Looked up as a plain View with no type check, unlike the other fields, so any view type with
    // this id is accepted.
    target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fastScroller =
        Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
  }

  @Override public void unbind() {
    // If a patch redirect is installed and supports this method, the whole call goes to it and the
    // clearing below is skipped.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14519, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14519, new Class[0], Void.TYPE);
      return;
    }
    LocalBackupDoneScreen target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mosaicView = null;
    target.mosaicLayout = null;
    target.emptyView = null;
    target.toolbar = null;
    target.fastScroller = null;
  }
}
