/*
 * Binds the tvQuery of a suggestion row to the TextView with id name inside source, failing if
 * that view is missing. The holder's constructor runs this through ButterKnife.bind(this,
 * itemView), and unbind clears the reference.
 */
package lorriren.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class FriendsRecommendActivity$SuggestionAdapter$SuggestionViewHolder$$ViewBinder<T extends FriendsRecommendActivity.SuggestionAdapter.SuggestionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'tvQuery'");
    target.tvQuery = finder.<TextView>castView(view, R.id.name, "field 'tvQuery'");
  }

  @Override public void unbind(T target) {
    target.tvQuery = null;
  }
}
