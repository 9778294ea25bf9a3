/*
 * Binds PeopleRegionLabelScreen's toolbar, region grid and confirm button by id under a source
 * view, and clears them on unbind. Each lookup is required and checks the view's class, so a
 * layout that lacks one of these views fails during construction. unbind works once and then
 * throws on any later call.
 */
package lorriren.ui.feature.face;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PeopleRegionLabelScreen_ViewBinding implements Unbinder {

  /**
   * Passed to PatchProxy so that a patched unbind can run instead of the body.
   */
  public static ChangeQuickRedirect changeRedirect;
  private PeopleRegionLabelScreen target;

  public PeopleRegionLabelScreen_ViewBinding(PeopleRegionLabelScreen target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.region_grid, "field 'gridView'", RecyclerView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    // If PatchProxy reports support, accessDispatch runs and the fields are not cleared here.
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 11803, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 11803, new Class[0], Void.TYPE);
      return;
    }
    PeopleRegionLabelScreen target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is dropped before the fields are nulled, which makes a second unbind throw.
    this.target = null;

    target.toolbar = null;
    target.gridView = null;
    target.confirmBtn = null;
  }
}
