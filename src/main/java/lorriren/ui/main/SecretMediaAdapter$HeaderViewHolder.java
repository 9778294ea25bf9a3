/*
 * Holds the header row of SecretMediaAdapter by inflating layout_secret_header into the given
 * parent through the layout-id base holder.
 */
package lorriren.ui.main;

import android.view.ViewGroup;

import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

class SecretMediaAdapter$HeaderViewHolder extends AbsLayoutIdRecyclerViewHolder {
    public SecretMediaAdapter$HeaderViewHolder(ViewGroup parent) {
        super(parent, R.layout.layout_secret_header);
    }
}
