/*
 * Binds the country-selection scene's toolbar and list. The parent binder runs first, then both
 * views are looked up as required views and cast to their field types, the list coming from the
 * content id. unbind clears both fields.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;

import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class SelectCountrySceneView$$ViewBinder<T extends SelectCountrySceneView> extends AbsActionSceneView$$ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.content, "field 'countryList'");
    target.countryList = finder.castView(view, R.id.content, "field 'countryList'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.toolbar = null;
    target.countryList = null;
  }
}
