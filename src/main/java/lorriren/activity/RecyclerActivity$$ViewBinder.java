/*
 * Wires the recycler screen's views into a RecyclerActivity. bind looks up each required view by
 * id in the source, casts it to the field's type and stores it on the target. unbind clears the
 * same four fields.
 */
package lorriren.activity;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.mosaic.MosaicView;

import tc.lorriren.R;

public class RecyclerActivity$$ViewBinder<T extends RecyclerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    // blank is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.blank, "field 'blank'");
    target.blank = view;
  }

  /**
   * Only the target's references are dropped; the views themselves are left untouched.
   */
  @Override public void unbind(T target) {
    target.mosaicView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.blank = null;
  }
}
