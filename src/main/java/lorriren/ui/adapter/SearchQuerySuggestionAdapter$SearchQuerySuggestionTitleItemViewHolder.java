/*
 * Holder for a group heading row, which inflates the title layout and binds its single text view.
 * The adapter sets that view to the group's title.
 */
package lorriren.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

class SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder extends AbsLayoutIdRecyclerViewHolder {
    @Bind(R.id.title)
    TextView title;

    public SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_search_query_title);
        ButterKnife.bind(this, itemView);
    }
}
