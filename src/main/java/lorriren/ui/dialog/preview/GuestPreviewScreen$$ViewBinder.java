/*
 * Finds each of seven views by resource id inside the given source and stores it, cast to the
 * field's type, in the matching field of a GuestPreviewScreen. unbind clears exactly those seven
 * fields again. The quoted strings name the target field, so a failed lookup or cast reports which
 * field it was filling.
 */
package lorriren.ui.dialog.preview;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class GuestPreviewScreen$$ViewBinder<T extends lorriren.ui.dialog.preview.GuestPreviewScreen> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with an exception rather than returning null when an id is absent from
   * the layout, so after bind returns every one of the seven fields holds a view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoToolOverlay = finder.castView(view, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    view = finder.findRequiredView(source, R.id.preview, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.preview, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editor'");
    target.editor = finder.castView(view, R.id.edit_btn, "field 'editor'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.share_btn, "field 'shareButton'");
    view = finder.findRequiredView(source, R.id.recycle_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.recycle_btn, "field 'deleteBtn'");
  }

  /**
   * Nulls the same fields bind set, so the screen no longer holds references to the views.
   */
  @Override
  public void unbind(T target) {
    target.photoToolOverlay = null;
    target.photoView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.editor = null;
    target.shareButton = null;
    target.deleteBtn = null;
  }
}
