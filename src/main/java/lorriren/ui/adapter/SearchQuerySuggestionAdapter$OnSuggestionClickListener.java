/*
 * Callback that receives the suggestion whose item row was tapped.
 */
package lorriren.ui.adapter;

import lorriren.model.data.SearchSuggestionItem;

public interface SearchQuerySuggestionAdapter$OnSuggestionClickListener {
    void onSuggestionClick(SearchSuggestionItem item);
}
