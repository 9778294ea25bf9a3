/*
 * Fills the album cell holder's cover image, sync icon and title text from the inflated
 * item_local_dir layout. LocalDirViewHolder's constructor triggers this binding, so all three
 * fields are set by the time bindAlbum or bindGuestAlbum runs.
 */
package lorriren.ui.feature.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.RatioRoundedImageView;

public class LocalDirAdapter$LocalDirViewHolder_ViewBinding<T extends LocalDirAdapter.LocalDirViewHolder> implements Unbinder {
  protected T target;

  public LocalDirAdapter$LocalDirViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.albumImage = Utils.findRequiredViewAsType(source, R.id.album_image, "field 'albumImage'", RatioRoundedImageView.class);
    target.stateImageView = Utils.findRequiredViewAsType(source, R.id.sync_state_image, "field 'stateImageView'", ImageView.class);
    target.albumContent = Utils.findRequiredViewAsType(source, R.id.album_content, "field 'albumContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.albumImage = null;
    target.stateImageView = null;
    target.albumContent = null;

    this.target = null;
  }
}
