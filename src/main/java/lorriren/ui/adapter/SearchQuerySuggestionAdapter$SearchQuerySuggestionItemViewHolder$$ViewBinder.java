/*
 * Looks up the name and description views of a suggestion row by id and fails if either is
 * missing. It casts both to the holder's field types, and sets both fields back to null on unbind.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder$$ViewBinder<T extends SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.description = null;
  }
}
