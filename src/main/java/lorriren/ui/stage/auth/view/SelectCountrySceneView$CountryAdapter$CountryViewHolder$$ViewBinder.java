/*
 * Fills a country row holder's two text fields from its item view, each looked up as a required
 * view and cast to its field type. There is no parent binder to call, since the holder extends
 * RecyclerView.ViewHolder directly, and unbind just nulls both fields.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class SelectCountrySceneView$CountryAdapter$CountryViewHolder$$ViewBinder<T extends SelectCountrySceneView.CountryAdapter.CountryViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_country_name, "field 'tvCountryName'");
    target.tvCountryName = finder.castView(view, R.id.tv_country_name, "field 'tvCountryName'");
    view = finder.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode'");
    target.tvCountryCode = finder.castView(view, R.id.tv_country_code, "field 'tvCountryCode'");
  }

  @Override public void unbind(T target) {
    target.tvCountryName = null;
    target.tvCountryCode = null;
  }
}
