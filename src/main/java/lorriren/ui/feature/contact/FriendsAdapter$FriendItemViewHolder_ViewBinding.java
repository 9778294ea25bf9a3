/*
 * Binds the six views of a friend row into FriendsAdapter.FriendItemViewHolder by id, checking the
 * class of each typed field; unbind nulls them all and the target, and a repeat unbind throws
 * IllegalStateException.
 */
package lorriren.ui.feature.contact;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class FriendsAdapter$FriendItemViewHolder_ViewBinding implements Unbinder {
  private FriendsAdapter.FriendItemViewHolder target;

  public FriendsAdapter$FriendItemViewHolder_ViewBinding(FriendsAdapter.FriendItemViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.friend_avatar, "field 'avatar'", ImageView.class);
    target.friendIndex = Utils.findRequiredViewAsType(source, R.id.friend_index, "field 'friendIndex'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // userInfo is the contact_friend view, the hint line the adapter shows for search results.
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.contact_friend, "field 'userInfo'", TextView.class);
    // divider is bound as a plain View without a class check; the adapter hides it on the last
    // row.
    target.divider = Utils.findRequiredView(source, R.id.my_friends_item_divider, "field 'divider'");
    target.applyStatus = Utils.findRequiredViewAsType(source, R.id.apply_status, "field 'applyStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendsAdapter.FriendItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.friendIndex = null;
    target.userName = null;
    target.userInfo = null;
    target.divider = null;
    target.applyStatus = null;
  }
}
