/*
 * Fills the two text fields of a country row holder from its item view, and clears them on unbind.
 * unbind may run only once; a second call throws IllegalStateException.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SelectCountrySceneView$CountryAdapter$CountryViewHolder_ViewBinding implements Unbinder {
  public static ChangeQuickRedirect patchRedirect;
  private SelectCountrySceneView.CountryAdapter.CountryViewHolder target;

  public SelectCountrySceneView$CountryAdapter$CountryViewHolder_ViewBinding(SelectCountrySceneView.CountryAdapter.CountryViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or if the view found is not a TextView.
    target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
  }

  @Override
  public void unbind() {
    // A patch registered in patchRedirect replaces the body below, and the fields are then not
    // cleared here.
    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10808, new Class[0], void.class)) {
      PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10808, new Class[0], void.class);
      return;
    }
    SelectCountrySceneView.CountryAdapter.CountryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountryName = null;
    target.tvCountryCode = null;
  }
}
