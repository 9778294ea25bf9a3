/*
 * Header row of the recycler list, inflated from layout_recycler_header by the base class
 * constructor with the given parent.
 */
package lorriren.ui.main;

import android.view.ViewGroup;

import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

class RecyclerAdapter$HeaderViewHolder extends AbsLayoutIdRecyclerViewHolder {
    public RecyclerAdapter$HeaderViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_recycler_header);
    }
}
