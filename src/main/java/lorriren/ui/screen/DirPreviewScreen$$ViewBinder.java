/*
 * Attaches the seven widget fields of a DirPreviewScreen to views found by resource id under a
 * source root, and detaches them again. Every lookup is required, and the quoted field name is
 * what ButterKnife puts in its error when an id is missing from the layout. bind has to run before
 * the screen reads any of these fields.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class DirPreviewScreen$$ViewBinder<T extends DirPreviewScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoToolOverlay = finder.castView(view, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    view = finder.findRequiredView(source, R.id.gl_root_view, "field 'glRootView'");
    target.glRootView = finder.castView(view, R.id.gl_root_view, "field 'glRootView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.remove_btn, "field 'deleteBtn'");
    target.deleteBtn = finder.castView(view, R.id.remove_btn, "field 'deleteBtn'");
    view = finder.findRequiredView(source, R.id.action_edit, "field 'editor'");
    target.editor = finder.castView(view, R.id.action_edit, "field 'editor'");
    view = finder.findRequiredView(source, R.id.action_share_to_stream, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.action_share_to_stream, "field 'shareButton'");
  }

  /**
   * Sets every bound field back to null, so the screen no longer holds the view tree; the fields
   * stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.photoToolOverlay = null;
    target.glRootView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.deleteBtn = null;
    target.editor = null;
    target.shareButton = null;
  }
}
