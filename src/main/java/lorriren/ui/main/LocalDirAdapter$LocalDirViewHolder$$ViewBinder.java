/*
 * Binds the five view fields of a directory row holder and clears them again. bind looks up each
 * view by resource id in the given source, failing if it is missing, then casts it to the field's
 * type and assigns it. unbind sets the same five fields back to null so the holder no longer
 * refers to those views.
 */
package lorriren.ui.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class LocalDirAdapter$LocalDirViewHolder$$ViewBinder<T extends LocalDirAdapter.LocalDirViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_image, "field 'albumImage'");
    target.albumImage = finder.castView(view, R.id.album_image, "field 'albumImage'");
    view = finder.findRequiredView(source, R.id.sync_state_image, "field 'stateImageView'");
    target.stateImageView = finder.castView(view, R.id.sync_state_image, "field 'stateImageView'");
    view = finder.findRequiredView(source, R.id.album_icon, "field 'albumIcon'");
    target.albumIcon = finder.castView(view, R.id.album_icon, "field 'albumIcon'");
    view = finder.findRequiredView(source, R.id.album_content, "field 'albumContent'");
    target.albumContent = finder.castView(view, R.id.album_content, "field 'albumContent'");
    // The separator field is a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.separate, "field 'separate'");
    target.separate = view;
  }

  /**
   * This must clear exactly the fields that bind sets; keep the two methods in step when a field
   * is added or removed.
   */
  @Override public void unbind(T target) {
    target.albumImage = null;
    target.stateImageView = null;
    target.albumIcon = null;
    target.albumContent = null;
    target.separate = null;
  }
}
