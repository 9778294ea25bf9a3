/*
 * Holder for a single suggestion row, which inflates the suggestion layout and binds its name and
 * description views. The adapter fills both views and sets the row's click listener.
 */
package lorriren.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

class SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder extends AbsLayoutIdRecyclerViewHolder {
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.description)
    TextView description;

    public SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_search_query_suggestion);
        ButterKnife.bind(this, itemView);
    }
}
