/*
 * Binds the views of a SecretMediaScreen to its annotated fields by resource id, casting the two
 * toolbars to their declared type. Unbinding clears the same five fields.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SecretMediaScreen$$ViewBinder<T extends lorriren.ui.screen.SecretMediaScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here instead of leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.add_media_btn, "field 'addMediaBtn'");
    target.addMediaBtn = view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.mosaic_layout, "field 'mosaicLayout'");
    target.mosaicLayout = view;
  }

  /**
   * Sets exactly the fields that bind assigns back to null, which drops the screen's references to
   * those views.
   */
  @Override public void unbind(T target) {
    target.emptyView = null;
    target.addMediaBtn = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.mosaicLayout = null;
  }
}
