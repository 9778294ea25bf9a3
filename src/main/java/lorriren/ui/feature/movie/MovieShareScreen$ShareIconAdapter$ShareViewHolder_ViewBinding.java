/*
 * Connects a ShareViewHolder's shareIcon and shareName fields to their views in the inflated item
 * layout, and clears both fields again in unbind.
 */
package lorriren.ui.feature.movie;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MovieShareScreen$ShareIconAdapter$ShareViewHolder_ViewBinding<T extends MovieShareScreen.ShareIconAdapter.ShareViewHolder>
    implements Unbinder {
  protected T target;

  public MovieShareScreen$ShareIconAdapter$ShareViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.shareIcon = Utils.findRequiredViewAsType(source, R.id.movie_share_icon, "field 'shareIcon'", ImageView.class);
    target.shareName = Utils.findRequiredViewAsType(source, R.id.movie_share_name, "field 'shareName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shareIcon = null;
    target.shareName = null;

    this.target = null;
  }
}
