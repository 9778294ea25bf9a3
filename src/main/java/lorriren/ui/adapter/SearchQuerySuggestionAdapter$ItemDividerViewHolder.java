/*
 * Holder for the divider between consecutive items of one group. It is built from the divider
 * layout and has no bound data.
 */
package lorriren.ui.adapter;

import android.view.ViewGroup;

import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

class SearchQuerySuggestionAdapter$ItemDividerViewHolder extends AbsLayoutIdRecyclerViewHolder {
    public SearchQuerySuggestionAdapter$ItemDividerViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_divider);
    }
}
