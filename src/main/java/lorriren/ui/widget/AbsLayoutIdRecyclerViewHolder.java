/*
 * Base RecyclerView holder whose item view is inflated from a layout resource using the parent's
 * layout params but left unattached, since RecyclerView adds item views itself.
 */
package lorriren.ui.widget;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class AbsLayoutIdRecyclerViewHolder extends RecyclerView.ViewHolder {
    public AbsLayoutIdRecyclerViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
    }
}
