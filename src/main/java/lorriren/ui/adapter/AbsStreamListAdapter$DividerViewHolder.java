/*
 * Holder for divider rows: it inflates the divider layout into the parent and binds no data, so
 * binding leaves it unchanged.
 */
package lorriren.ui.adapter;

import android.view.ViewGroup;

import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

class AbsStreamListAdapter$DividerViewHolder extends AbsLayoutIdRecyclerViewHolder {

    AbsStreamListAdapter$DividerViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_stream_divider);
    }
}
