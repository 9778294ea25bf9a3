/*
 * Connects the bound fields of a GuestDirPreviewScreen to views found in a source, following the
 * ButterKnife ViewBinder contract. bind looks up each of the seven views by resource id as a
 * required view and casts it to the field's declared type, passing the quoted field name to the
 * finder for its messages. unbind sets the same seven fields back to null, so the screen stops
 * referencing those views.
 */
package lorriren.ui.dialog.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public class GuestDirPreviewScreen$$ViewBinder<T extends GuestDirPreviewScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup pairs one resource id with one field of the screen, so a layout change that
   * renames an id must be matched here and in the screen's Bind annotations.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoToolOverlay = finder.castView(view, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    view = finder.findRequiredView(source, R.id.preview, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.preview, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.recycle_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.recycle_btn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'editor'");
    target.editor = finder.castView(view, R.id.edit_btn, "field 'editor'");
    view = finder.findRequiredView(source, R.id.share_btn, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.share_btn, "field 'shareButton'");
  }

  /**
   * Must clear exactly the fields that bind sets; a field added to bind but not here would keep
   * its view referenced after unbinding.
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
