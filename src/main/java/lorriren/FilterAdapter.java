package lorriren;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import lorriren.xeditor.R;
import lorriren.xeditor.filter.FilterSource;
import rx.subjects.PublishSubject;

/**
 * The filter tool's bar: one item a filter of the source, tagged with its position, the selected
 * one marked. Each bound item asks for its thumbnail; a tap selects its filter and reports the
 * position with whether it was already the selected one.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    /** The image view of a bound item and the position of its filter. */
    public final PublishSubject<Pair<ImageView, Integer>> thumbnailRequests = PublishSubject.create();
    /** A tapped filter's position, and true when it was selected already. */
    public final PublishSubject<Pair<Integer, Boolean>> filterClicks = PublishSubject.create();

    private final FilterSource source;
    private int selectedPosition;

    public FilterAdapter(FilterSource source) {
        this.source = source;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public String getKey(int position) {
        return source.getFilterKey(position);
    }

    public String getSelectedKey() {
        return getKey(selectedPosition);
    }

    public String getSelectedName() {
        return source.getFilterName(selectedPosition);
    }

    /** The position of the filter key, or -1 when the source has none of that key. */
    public int indexOf(String key) {
        for (int i = 0; i < getItemCount(); i++) {
            if (getKey(i).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return source.getFilterCount();
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prettify_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.itemView.setSelected(position == selectedPosition);
        holder.name.setText(source.getFilterName(position));
        thumbnailRequests.onNext(Pair.create(holder.thumbnail, position));
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            boolean again = clicked == selectedPosition;
            selectedPosition = clicked;
            notifyDataSetChanged();
            filterClicks.onNext(Pair.create(clicked, again));
        });
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView name;

        FilterHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.filter_thumbnail);
            name = itemView.findViewById(R.id.filter_name);
        }
    }
}
