/*
 * Looks up the three views of a PeopleRegionLabelScreen by resource id, casts each to its field's
 * type and assigns it, while unbind clears the same fields. Each lookup goes through
 * findRequiredView, so a layout missing any of these ids fails during bind instead of leaving a
 * field null.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class PeopleRegionLabelScreen$$ViewBinder<T extends PeopleRegionLabelScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.region_grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.region_grid, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirm_btn, "field 'confirmBtn'");
  }

  /**
   * Clears every field that bind set, so the target no longer holds references to those views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.gridView = null;
    target.confirmBtn = null;
  }
}
