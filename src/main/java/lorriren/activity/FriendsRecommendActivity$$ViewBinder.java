/*
 * Wires the bound fields of FriendsRecommendActivity to views in its layout, then clears them
 * again. bind looks up each id in source through the finder, casts the view to the field's type
 * and assigns it to target. unbind nulls the same seven fields, so the activity keeps no view
 * references after it.
 */
package lorriren.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import lorriren.ui.widget.ExToolbar;

import tc.lorriren.R;

public class FriendsRecommendActivity$$ViewBinder<T extends FriendsRecommendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. The quoted description names the field in the failure raised when
    // the id is absent or the view has another type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<ExToolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.<RecyclerView>castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.suggestion_list, "field 'suggestionList'");
    target.suggestionList = finder.<RecyclerView>castView(view, R.id.suggestion_list, "field 'suggestionList'");
    view = finder.findRequiredView(source, R.id.clear_text, "field 'clearButton'");
    target.clearButton = finder.<ImageView>castView(view, R.id.clear_text, "field 'clearButton'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'searchInput'");
    target.searchInput = finder.<EditText>castView(view, R.id.search_input, "field 'searchInput'");
    view = finder.findRequiredView(source, R.id.search_button, "field 'searchButton'");
    target.searchButton = finder.<ImageView>castView(view, R.id.search_button, "field 'searchButton'");
    // contactEntry is a plain View, so it needs no cast step.
    view = finder.findRequiredView(source, R.id.vw_contact_entry, "field 'contactEntry'");
    target.contactEntry = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.list = null;
    target.suggestionList = null;
    target.clearButton = null;
    target.searchInput = null;
    target.searchButton = null;
    target.contactEntry = null;
  }
}
