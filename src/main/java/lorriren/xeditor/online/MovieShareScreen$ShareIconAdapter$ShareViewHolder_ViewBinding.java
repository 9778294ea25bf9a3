/*
 * Binds a share item holder's icon and name views from its item layout and clears them on unbind.
 * A second unbind throws, because the target is nulled on the first call.
 */
package lorriren.xeditor.online;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.xeditor.R;

public class MovieShareScreen$ShareIconAdapter$ShareViewHolder_ViewBinding implements Unbinder {
  private MovieShareScreen.ShareIconAdapter.ShareViewHolder target;

  public MovieShareScreen$ShareIconAdapter$ShareViewHolder_ViewBinding(MovieShareScreen.ShareIconAdapter.ShareViewHolder target,
      View source) {
    this.target = target;

    // Both views must exist in the item layout with these types, or the lookup throws.
    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.movie_share_icon, "field 'shareIcon'", ImageView.class);
    target.shareName = Utils.findRequiredViewAsType(source, R.id.movie_share_name, "field 'shareName'", TextView.class);
  }

  @Override
  public void unbind() {
    MovieShareScreen.ShareIconAdapter.ShareViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shareIcon = null;
    target.shareName = null;
  }
}
