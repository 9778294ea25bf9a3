/*
 * Fills the view fields of a GuestLibPreviewScreen from an inflated layout and clears them again,
 * in the shape ButterKnife expects of a ViewBinder. bind looks up each field's view in source by
 * resource id; findRequiredView fails when the id is absent, naming the quoted field in its
 * message, and castView converts the view to the field's declared type. unbind sets the same ten
 * fields back to null so the screen no longer holds the views.
 */
package lorriren.ui.dialog.preview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.PhotoToolOverlay;

public class GuestLibPreviewScreen$$ViewBinder<T extends lorriren.ui.dialog.preview.GuestLibPreviewScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each resource id here must match the @Bind annotation on the same field; changing one side
    // alone leaves the field bound to a different view or failing lookup.
    target.photoToolOverlay = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'"), R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoView = finder.castView((View) finder.findRequiredView(source, R.id.preview, "field 'photoView'"), R.id.preview, "field 'photoView'");
    target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.editToolbar = finder.castView((View) finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
    target.recycleBtn = finder.castView((View) finder.findRequiredView(source, R.id.recycle_btn, "field 'recycleBtn'"), R.id.recycle_btn, "field 'recycleBtn'");
    target.deleteBtn = finder.castView((View) finder.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'"), R.id.delete_btn, "field 'deleteBtn'");
    target.shareBtn = finder.castView((View) finder.findRequiredView(source, R.id.share_btn, "field 'shareBtn'"), R.id.share_btn, "field 'shareBtn'");
    target.recoveryBtn = finder.castView((View) finder.findRequiredView(source, R.id.recovery_btn, "field 'recoveryBtn'"), R.id.recovery_btn, "field 'recoveryBtn'");
    target.editorBtn = finder.castView((View) finder.findRequiredView(source, R.id.edit_btn, "field 'editorBtn'"), R.id.edit_btn, "field 'editorBtn'");
    target.tagLayout = finder.castView((View) finder.findRequiredView(source, R.id.tag_layout, "field 'tagLayout'"), R.id.tag_layout, "field 'tagLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind sets, so a new bound field needs a line in both methods.
    target.photoToolOverlay = null;
    target.photoView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.recycleBtn = null;
    target.deleteBtn = null;
    target.shareBtn = null;
    target.recoveryBtn = null;
    target.editorBtn = null;
    target.tagLayout = null;
  }
}
