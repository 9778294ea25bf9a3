/*
 * Wires the suggestion row's text view into its holder and releases it again: the constructor
 * finds the view with id name under source and assigns it to tvQuery, and unbind clears that
 * reference.
 */
package lorriren.ui.feature.contact;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class FriendsRecommendActivity$SuggestionAdapter$SuggestionViewHolder_ViewBinding implements Unbinder {
  private FriendsRecommendActivity.SuggestionAdapter.SuggestionViewHolder target;

  public FriendsRecommendActivity$SuggestionAdapter$SuggestionViewHolder_ViewBinding(FriendsRecommendActivity.SuggestionAdapter.SuggestionViewHolder target,
      View source) {
    this.target = target;

    target.tvQuery = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvQuery'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendsRecommendActivity.SuggestionAdapter.SuggestionViewHolder target = this.target;
    // A second unbind call throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuery = null;
  }
}
