/*
 * Feeds a RecyclerView with one item per config filter plus a leading item for the unfiltered
 * photo, tracks which position is marked, and reports taps through selectSignal. A tap marks its
 * item through select before emitting, while setBase swaps only the leading item's picture.
 */
package lorriren.xeditor.online;

import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lorriren.model.FilterConfig;
import lorriren.xeditor.R;
import rx.subjects.PublishSubject;

/**
 * The filter bar: the photo as it is (index 0, over the base picture), then each filter of the
 * config with its sample picture. The picked one is marked.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    /** A tapped item's position and its filter index. */
    public final PublishSubject<Pair<Integer, Integer>> selectSignal = PublishSubject.create();

    private final FilterConfig config;
    private final Drawable[] drawables;
    private Drawable base;
    /**
     * -1 marks no item, because no adapter position is negative.
     */
    private int selected = -1;

    public FilterAdapter(FilterConfig config, Drawable[] drawables, Drawable base) {
        this.config = config;
        this.drawables = drawables;
        this.base = base;
    }

    public void select(int index) {
        selected = index;
        // Rebinds every item, not only the new one, so the previously marked item also loses its
        // activated state.
        notifyDataSetChanged();
    }

    public void setBase(Drawable base) {
        this.base = base;
        // Only item 0 shows base, so only that item is rebound.
        notifyItemChanged(0);
    }

    @Override public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_online_filter, parent, false));
    }

    @Override public void onBindViewHolder(FilterHolder holder, int position) {
        if (position == 0) {
            holder.icon.setImageDrawable(base);
            holder.name.setText(R.string.media_online_filter_original);
        } else {
            // Positions from 1 shift down by one: with 3 filters, position 3 shows drawables[2]
            // and filters[2], so drawables must be at least as long as config.filters.
            holder.icon.setImageDrawable(drawables[position - 1]);
            holder.name.setText(config.filters[position - 1].name);
        }
        holder.itemView.setActivated(position == selected);
    }

    @Override public int getItemCount() {
        // One extra item for the leading original photo, so 3 filters give 4 items.
        return config.filters.length + 1;
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        FilterHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.filter_icon);
            name = view.findViewById(R.id.filter_name);
            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION comes while the item is being removed or its data changed before
                // layout, so such taps are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    // Marked before the signal fires, so a subscriber already sees the new
                    // selection bound.
                    select(position);
                    selectSignal.onNext(Pair.create(position, position));
                }
            });
        }
    }
}
