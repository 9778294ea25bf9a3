/*
 * Holder for the row placed after each suggestion group. It is inflated from the group-divider
 * layout and never bound to data.
 */
package lorriren.ui.adapter;

import android.view.ViewGroup;

import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

class SearchQuerySuggestionAdapter$GroupDividerViewHolder extends AbsLayoutIdRecyclerViewHolder {
    public SearchQuerySuggestionAdapter$GroupDividerViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_group_divider);
    }
}
