/*
 * Binds the four views of a GuestLocalDirViewHolder (album image, sync state image, album icon and
 * album content text). Each required id is looked up in the source and cast to the matching
 * field's type.
 */
package lorriren.guest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class GuestLocalDirAdapter$GuestLocalDirViewHolder$$ViewBinder<T extends lorriren.guest.adapter.GuestLocalDirAdapter.GuestLocalDirViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.album_image, "field 'albumImage'");
    target.albumImage = finder.castView(view, R.id.album_image, "field 'albumImage'");
    view = finder.findRequiredView(source, R.id.sync_state_image, "field 'stateImageView'");
    target.stateImageView = finder.castView(view, R.id.sync_state_image, "field 'stateImageView'");
    view = finder.findRequiredView(source, R.id.album_icon, "field 'albumIcon'");
    target.albumIcon = finder.castView(view, R.id.album_icon, "field 'albumIcon'");
    view = finder.findRequiredView(source, R.id.album_content, "field 'albumContent'");
    target.albumContent = finder.castView(view, R.id.album_content, "field 'albumContent'");
  }

  /**
   * Clears every field set in bind, so the holder no longer keeps references to those views.
   */
  @Override
  public void unbind(T target) {
    target.albumImage = null;
    target.stateImageView = null;
    target.albumIcon = null;
    target.albumContent = null;
  }
}
