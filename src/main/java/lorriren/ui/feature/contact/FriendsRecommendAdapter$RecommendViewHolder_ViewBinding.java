/*
 * Attaches the recommendation row's avatar, name, reason, status label, add button and divider to
 * its holder, and releases them on unbind. The constructor looks each one up by id under source,
 * and unbind nulls all six and clears target.
 */
package lorriren.ui.feature.contact;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class FriendsRecommendAdapter$RecommendViewHolder_ViewBinding implements Unbinder {
  private FriendsRecommendAdapter.RecommendViewHolder target;

  public FriendsRecommendAdapter$RecommendViewHolder_ViewBinding(FriendsRecommendAdapter.RecommendViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.friend_avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.applyStatus = Utils.findRequiredViewAsType(source, R.id.apply_status, "field 'applyStatus'", TextView.class);
    target.addFriend = Utils.findRequiredViewAsType(source, R.id.add_friend, "field 'addFriend'", Button.class);
    // divider is looked up as a plain View, with no type cast.
    target.divider = Utils.findRequiredView(source, R.id.my_friends_item_divider, "field 'divider'");
  }

  @Override
  public void unbind() {
    FriendsRecommendAdapter.RecommendViewHolder target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.reason = null;
    target.applyStatus = null;
    target.addFriend = null;
    target.divider = null;
  }
}
