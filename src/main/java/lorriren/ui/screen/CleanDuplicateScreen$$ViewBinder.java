/*
 * Looks up the duplicate-cleaning views in a source hierarchy and assigns them to the screen. The
 * grid_view id feeds the mosaicView field, and the delete button is cast to its field type. The
 * content, progress and empty views stay plain View fields. Unbind nulls all six fields.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class CleanDuplicateScreen$$ViewBinder<T extends lorriren.ui.screen.CleanDuplicateScreen>
  implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.grid_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.grid_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.contentLayout = view;
    view = finder.findRequiredView(source, R.id.delete_selected_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.delete_selected_btn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.progressView = view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
  }

  /**
   * Clearing every field releases the views held by the screen.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mosaicView = null;
    target.contentLayout = null;
    target.deleteBtn = null;
    target.progressView = null;
    target.emptyView = null;
  }
}
