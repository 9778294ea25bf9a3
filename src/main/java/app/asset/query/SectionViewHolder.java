/*
 * View holder for a section header row. It finds the title, detail, content container and check
 * box in the inflated layout and reports clicks on the box. SectionAdapter.bindSectionItem fills
 * the views and sets the two mutable fields.
 */
package app.asset.query;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res2.ViewIds;
import app.ui.Detachable;
import app.util3.Logger2;

import cn.lorriren.standard.ui.widget.CheckableImageView;

public class SectionViewHolder extends RecyclerView.ViewHolder implements Detachable {

    public final ViewGroup itemContainer;
    public final TextView titleView;
    public final TextView detailView;
    public final CheckableImageView checkBox;
    /**
     * Copied from SectionAdapter.animateCheck at each bind.
     */
    public boolean animateEnabled;
    /**
     * Check box width, measured once by SectionAdapter; together with the right margin it sets how
     * far the content slides in edit mode.
     */
    public int measuredWidth;

    public SectionViewHolder(ViewGroup parent, int layout) {
        super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        this.itemContainer = (ViewGroup) this.itemView.findViewById(ViewIds.section_item);
        this.titleView = (TextView) this.itemView.findViewById(ViewIds.section);
        this.detailView = ((TextView) this.itemView.findViewById(ViewIds.section_detail));
        this.checkBox = (CheckableImageView) this.itemView.findViewById(ViewIds.checkbox);

    }

    public void onCheckClick(CheckableImageView.OnCheckListener checkListener, View view) {
        if (checkListener != null) {
            // Passes the opposite of the current state; this method leaves checkBox unchanged, and
            // the box then follows the selection at the next bind.
            boolean checked = !this.checkBox.isChecked();
            checkListener.onCheck(checked);
        }

    }

    @Override
    public void onAttach() {

    }

    @Override
    public void onDetach(boolean resetInfo) {
        // Only logs the position; onAttach and onRecycle do nothing.
        Logger2.debug("SectionViewHolder", "detach " + this.getAdapterPosition());
    }

    @Override
    public void onRecycle() {

    }
}
