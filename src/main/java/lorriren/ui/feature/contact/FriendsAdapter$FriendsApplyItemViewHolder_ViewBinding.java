/*
 * Binds the request row's apply_number view, checked to be a RedDotView, into newFriendsDot;
 * unbind nulls it and the target, and a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.RedDotView;

public class FriendsAdapter$FriendsApplyItemViewHolder_ViewBinding implements Unbinder {
  private FriendsAdapter.FriendsApplyItemViewHolder target;

  public FriendsAdapter$FriendsApplyItemViewHolder_ViewBinding(
      FriendsAdapter.FriendsApplyItemViewHolder target, View source) {
    this.target = target;

    // The holder's constructor subscribes this view right after binding, so it must be found here.
    target.newFriendsDot = Utils.findRequiredViewAsType(source, R.id.apply_number, "field 'newFriendsDot'", RedDotView.class);
  }

  @Override
  public void unbind() {
    FriendsAdapter.FriendsApplyItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newFriendsDot = null;
  }
}
