/*
 * Binds the toolbar and list views of the country picker scene onto its fields after the parent
 * binding has bound the inherited ones. unbind clears both fields before the parent clears its
 * own, and a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.auth.view;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SelectCountrySceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
  public static ChangeQuickRedirect patchRedirect;
  private SelectCountrySceneView target;

  public SelectCountrySceneView_ViewBinding(SelectCountrySceneView target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view with id R.id.content must be a RecyclerView here, or the lookup throws.
    target.countryList = Utils.findRequiredViewAsType(source, R.id.content, "field 'countryList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10809, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10809, new Class[0], void.class);
      return;
    }
    SelectCountrySceneView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.countryList = null;

    super.unbind();
  }
}
