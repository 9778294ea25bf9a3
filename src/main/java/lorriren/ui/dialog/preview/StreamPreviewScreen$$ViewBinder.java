/*
 * Binds the five annotated view fields of a StreamPreviewScreen to views found by resource id in a
 * source object, and clears them again on unbind.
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

public class StreamPreviewScreen$$ViewBinder<T extends StreamPreviewScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is first looked up as required and then cast to the field's type, and both calls
   * pass the field's name as a description string.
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
    view = finder.findRequiredView(source, R.id.social_layer, "field 'socialLayer'");
    target.socialLayer = finder.castView(view, R.id.social_layer, "field 'socialLayer'");
  }

  /**
   * Nulls the same five fields so the screen stops holding its views; bind must run again before
   * they are read.
   */
  @Override public void unbind(T target) {
    target.photoToolOverlay = null;
    target.photoView = null;
    target.toolbar = null;
    target.editToolbar = null;
    target.socialLayer = null;
  }
}
