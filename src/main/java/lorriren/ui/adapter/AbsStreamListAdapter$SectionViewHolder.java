/*
 * Holder for section headings. The cast in the constructor requires the inflated layout's root to
 * be a TextView, and bind copies the item's section string into it.
 */
package lorriren.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;

import tc.lorriren.R;

    class AbsStreamListAdapter$SectionViewHolder extends AbsLayoutIdRecyclerViewHolder{

        TextView section;

        AbsStreamListAdapter$SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_section);
            section = (TextView) itemView;
        }

        void bind(AbsStreamListAdapter$Item item) {
            section.setText(item.section);
        }
    }
