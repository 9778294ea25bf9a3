/*
 * Wires the six view fields of a RecommendViewHolder to views found by id in the row, and clears
 * them again on unbind. findRequiredView looks up each id and fails with the given field
 * description when the view is absent. castView then converts the view to the field's declared
 * type.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class FriendsRecommendAdapter$RecommendViewHolder$$ViewBinder<T extends FriendsRecommendAdapter.RecommendViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.avatar = finder.castView((View) finder.findRequiredView(source,
        R.id.friend_avatar, "field 'avatar'"), R.id.friend_avatar, "field 'avatar'");
    target.name = finder.castView((View) finder.findRequiredView(source, R.id.name,
        "field 'name'"), R.id.name, "field 'name'");
    target.reason = finder.castView((View) finder.findRequiredView(source, R.id.reason,
        "field 'reason'"), R.id.reason, "field 'reason'");
    target.applyStatus = finder.castView((View) finder.findRequiredView(source, R.id.apply_status,
        "field 'applyStatus'"), R.id.apply_status, "field 'applyStatus'");
    target.addFriend = finder.castView((View) finder.findRequiredView(source, R.id.add_friend,
        "field 'addFriend'"), R.id.add_friend, "field 'addFriend'");
    // divider is declared as a plain View, so the found view is assigned without a cast.
    target.divider = finder.findRequiredView(source, R.id.my_friends_item_divider, "field 'divider'");
  }

  /**
   * Nulls every field that bind set, so the holder keeps no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.reason = null;
    target.applyStatus = null;
    target.addFriend = null;
    target.divider = null;
  }
}
