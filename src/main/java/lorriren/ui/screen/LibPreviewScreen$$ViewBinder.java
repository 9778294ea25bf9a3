/*
 * Connects the preview screen's layout views to its fields: bind looks up each required id in the
 * source, casts the view and stores it on the target, and unbind sets the same nine fields back to
 * null.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class LibPreviewScreen$$ViewBinder<T extends lorriren.ui.screen.LibPreviewScreen> implements ViewBinder<T> {
  /**
   * Each lookup passes the Finder a description naming the target field, which ButterKnife puts in
   * its exception message when a required view is absent or of the wrong type, so every id here
   * must exist in the bound layout.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.action_share_to_stream, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.action_share_to_stream, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.action_recovery, "field 'recoveryBtn'");
    target.recoveryBtn = finder.castView(view, R.id.action_recovery, "field 'recoveryBtn'");
    view = finder.findRequiredView(source, R.id.action_edit, "field 'editor'");
    target.editor = finder.castView(view, R.id.action_edit, "field 'editor'");
    view = finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'");
    target.tagLayout = finder.castView(view, R.id.tag_layout, "field 'tagLayout'");
  }

  /**
   * Clears only the field references and leaves the views themselves untouched; the screen must
   * not use these fields after this call.
   */
  @Override public void unbind(T target) {
    target.photoToolOverlay = null;
    target.glRootView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.deleteBtn = null;
    target.shareBtn = null;
    target.recoveryBtn = null;
    target.editor = null;
    target.tagLayout = null;
  }
}
