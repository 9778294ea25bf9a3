/*
 * Flattens groups of search suggestions into one list of typed rows and shows each row with the
 * holder for its type. setSuggestions rebuilds the rows, and getItemViewType passes each row's
 * type to onCreateViewHolder. onBindViewHolder fills title and item rows, while divider rows stay
 * static. Taps on item rows go to the listener set through setOnSuggestionClickListener.
 */
package lorriren.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import lorriren.model.data.SearchSuggestionGroup;

import java.util.ArrayList;
import java.util.List;

public final class SearchQuerySuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SearchQuerySuggestionAdapter$Item> itemList = new ArrayList<>();
    SearchQuerySuggestionAdapter$OnSuggestionClickListener onSuggestionClickListener;

    public void setOnSuggestionClickListener(SearchQuerySuggestionAdapter$OnSuggestionClickListener onSuggestionClickListener) {
        this.onSuggestionClickListener = onSuggestionClickListener;
    }

    /**
     * Each group produces a title row if its title is non-empty, then its items with an item
     * divider between each pair, then a group divider. For example, group "A" with items x and y
     * followed by an untitled group with z gives: title A, x, divider, y, group divider, z, group
     * divider.
     */
    public void setSuggestions(List<SearchSuggestionGroup> groups) {
        itemList.clear();

        for (SearchSuggestionGroup g : groups) {
            if (!TextUtils.isEmpty(g.title)) {
                SearchQuerySuggestionAdapter$Item item = new SearchQuerySuggestionAdapter$Item();
                item.type = SearchQuerySuggestionAdapter$Item.TYPE_TITLE;
                item.title = g.title;

                itemList.add(item);
            }

            for (int i = 0; i < g.items.size(); i++) {
                if (i > 0) {
                    SearchQuerySuggestionAdapter$Item item = new SearchQuerySuggestionAdapter$Item();
                    item.type = SearchQuerySuggestionAdapter$Item.TYPE_ITEM_DIVIDER;
                    itemList.add(item);
                }

                SearchQuerySuggestionAdapter$Item item = new SearchQuerySuggestionAdapter$Item();
                item.type = SearchQuerySuggestionAdapter$Item.TYPE_ITEM;
                item.item = g.items.get(i);

                itemList.add(item);
            }

            // An empty group still gets this trailing divider, and its title row if it has a
            // title, because neither depends on the item count.
            SearchQuerySuggestionAdapter$Item item = new SearchQuerySuggestionAdapter$Item();
            item.type = SearchQuerySuggestionAdapter$Item.TYPE_GROUP_DIVIDER;

            itemList.add(item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SearchQuerySuggestionAdapter$Item.TYPE_TITLE) {
            return new SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder(parent);
        } else if (viewType == SearchQuerySuggestionAdapter$Item.TYPE_ITEM) {
            return new SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder(parent);
        } else if (viewType == SearchQuerySuggestionAdapter$Item.TYPE_ITEM_DIVIDER) {
            return new SearchQuerySuggestionAdapter$ItemDividerViewHolder(parent);
        } else if (viewType == SearchQuerySuggestionAdapter$Item.TYPE_GROUP_DIVIDER) {
            return new SearchQuerySuggestionAdapter$GroupDividerViewHolder(parent);
        } else {
            // Every row built by setSuggestions carries one of the four type constants, so only a
            // type outside them reaches this branch.
            throw new IllegalArgumentException("unknown viewType " + viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return itemList.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SearchQuerySuggestionAdapter$Item item = itemList.get(position);
        // Branches on the holder's class rather than the row type. Divider holders match neither
        // branch, so nothing is bound to them.
        if (holder instanceof SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder) {
            ((SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder) holder).title.setText(item.title);
        } else if (holder instanceof SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder) {
            SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder h = (SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder) holder;
            h.name.setText(item.item.displayName);
            // A positive icon id is drawn to the left of the name. Otherwise any icon left from a
            // recycled row is cleared.
            if (item.item.iconResId > 0) {
                h.name.setCompoundDrawablesWithIntrinsicBounds(item.item.iconResId, 0, 0, 0);
            } else {
                h.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // A null or empty description hides the view with GONE, so the row shrinks to the name
            // alone.
            if (TextUtils.isEmpty(item.item.description)) {
                h.description.setVisibility(View.GONE);
            } else {
                h.description.setVisibility(View.VISIBLE);
                h.description.setText(item.item.description);
            }

            // The listener field is read at click time, so it must be set before the first tap,
            // and a replacement also applies to rows already on screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSuggestionClickListener.onSuggestionClick(item.item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
