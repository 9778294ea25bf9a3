/*
 * Binds the three annotated view fields of GuestSearchResultScreen to views found by id in the
 * given source, and clears them again on unbind. Each lookup is a required one, so a layout
 * without one of these ids fails the bind.
 */
package lorriren.ui.feature.search;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestSearchResultScreen$$ViewBinder<T extends GuestSearchResultScreen> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fab_add, "field 'fabAdd'");
    target.fabAdd = finder.castView(view, R.id.fab_add, "field 'fabAdd'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    // mosaicLayout is declared as a plain View, so it is assigned without the castView step used
    // for the other two fields.
    view = finder.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    target.mosaicLayout = view;
  }

  /**
   * Sets every bound field back to null so the screen stops holding views after unbind.
   */
  @Override public void unbind(T target) {
    target.fabAdd = null;
    target.editToolbar = null;
    target.mosaicLayout = null;
  }
}
