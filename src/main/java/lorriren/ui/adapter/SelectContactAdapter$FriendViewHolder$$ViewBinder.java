/*
 * Binds the four views of a friend row into a FriendViewHolder: name, the extra user-info line,
 * avatar and checkbox. bind looks up each id in the source view and casts it into its field,
 * failing if an id is missing. unbind nulls all four fields.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class SelectContactAdapter$FriendViewHolder$$ViewBinder<T extends SelectContactAdapter.FriendViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    // The view id and the field name differ here: R.id.contact_friend fills the userInfo field,
    // and the quoted text names that field in any failure message.
    view = finder.findRequiredView(source, R.id.contact_friend, "field 'userInfo'");
    target.userInfo = finder.castView(view, R.id.contact_friend, "field 'userInfo'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.userInfo = null;
    target.avatar = null;
    target.checkbox = null;
  }
}
