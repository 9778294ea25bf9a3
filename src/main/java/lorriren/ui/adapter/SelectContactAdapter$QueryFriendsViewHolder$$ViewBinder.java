/*
 * Binds the search row's text input into a QueryFriendsViewHolder by looking up R.id.search_input
 * and casting it into the input field. unbind clears that field.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import tc.lorriren.R;

public class SelectContactAdapter$QueryFriendsViewHolder$$ViewBinder<T extends SelectContactAdapter.QueryFriendsViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_input, "field 'input'");
    target.input = finder.castView(view, R.id.search_input, "field 'input'");
  }

  @Override
  public void unbind(T target) {
    target.input = null;
  }
}
