/*
 * Fills the screen's seven bound fields from the view handed to ButterKnife, then clears them.
 * Each lookup is by resource id and is required, so the container layout must hold all seven ids
 * or binding fails with the quoted field name. castView casts each view to its field's declared
 * type: ExToolbar for both toolbars and ImageView for the three buttons.
 */
package lorriren.ui.dialog.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public class DirPreviewScreen$$ViewBinder<T extends DirPreviewScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.photoToolOverlay = finder.castView(finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'"), R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoView = finder.castView(finder.findRequiredView(source, R.id.preview, "field 'photoView'"), R.id.preview, "field 'photoView'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.editToolbar = finder.castView(finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
    target.deleteBtn = finder.castView(finder.findRequiredView(source, R.id.recycle_btn, "field 'deleteBtn'"), R.id.recycle_btn, "field 'deleteBtn'");
    target.editor = finder.castView(finder.findRequiredView(source, R.id.edit_btn, "field 'editor'"), R.id.edit_btn, "field 'editor'");
    target.shareButton = finder.castView(finder.findRequiredView(source, R.id.share_btn, "field 'shareButton'"), R.id.share_btn, "field 'shareButton'");
  }

  /**
   * Drops every reference to the bound views so they do not outlive the container they came from.
   */
  @Override public void unbind(T target) {
    target.photoToolOverlay = null;
    target.photoView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.deleteBtn = null;
    target.editor = null;
    target.shareButton = null;
  }
}
