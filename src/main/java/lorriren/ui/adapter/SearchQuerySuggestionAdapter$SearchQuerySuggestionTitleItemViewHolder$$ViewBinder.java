/*
 * Finds the required title view of a group heading row by id and casts it to the field's type. The
 * field is set back to null on unbind.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder$$ViewBinder<T extends SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
