/*
 * Connects NotBackupScreen's annotated fields to views in a given view tree and clears them again.
 * ButterKnife.bind in the screen creates this object: the constructor fills the four fields by id,
 * and unbind sets them back to null, allowed only once.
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

public class NotBackupScreen_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private NotBackupScreen target;

  public NotBackupScreen_ViewBinding(NotBackupScreen target, View source) {
    this.target = target;

    // Each required lookup fails with an exception that names the field if the id is missing or
    // the view has another type, so a layout without these ids cannot be bound.
    target.mosaicView =
        Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    target.mosaicLayout = Utils.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'emptyView'", EmptyView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14598, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14598, new Class[0], Void.TYPE);
    } else {
      NotBackupScreen target = this.target;
      // A second unbind throws, because the first call has already cleared the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      // Nulling the fields drops the screen's references to the views once they are unbound.
      target.mosaicView = null;
      target.mosaicLayout = null;
      target.emptyView = null;
      target.toolbar = null;
    }
  }
}
