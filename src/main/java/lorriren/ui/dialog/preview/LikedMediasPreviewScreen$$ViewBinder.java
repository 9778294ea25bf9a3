/*
 * Connects a LikedMediasPreviewScreen's view fields to the views of an inflated layout, and lets
 * them go again. bind looks up each of five view ids in the source, casts the view to the field's
 * type and stores it on the target. unbind nulls the same five fields so the screen no longer
 * holds the views.
 */
package lorriren.ui.dialog.preview;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.MediaSocialView;
import lorriren.ui.widget.PhotoToolOverlay;

public class LikedMediasPreviewScreen$$ViewBinder<T extends LikedMediasPreviewScreen> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the quoted field
    // description names the field in that failure.
    view = finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoToolOverlay = finder.castView(view, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    view = finder.findRequiredView(source, R.id.preview, "field 'photoView'");
    target.photoView = finder.castView(view, R.id.preview, "field 'photoView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.social_layer, "field 'socialLayer'");
    target.socialLayer = finder.castView(view, R.id.social_layer, "field 'socialLayer'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so a field added to bind needs a matching line in
    // unbind.
    target.photoToolOverlay = null;
    target.photoView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.socialLayer = null;
  }
}
