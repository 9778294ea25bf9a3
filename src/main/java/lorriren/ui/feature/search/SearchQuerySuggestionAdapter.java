/*
 * Flattens a list of SuggestionGroup objects into typed rows for a RecyclerView. updateSuggestions
 * rebuilds the suggestions list: a tag-cloud layout when the query text is empty, one row per item
 * otherwise. getItemCount, getItemViewType and onBindViewHolder read that list by position, and
 * onCreateViewHolder maps each row code to a holder class. Item and tag clicks reach the
 * OnItemClickListener through onItemClick or onTagClick. Each click carries a category that
 * SuggestionRow.resolveType derives from the row's group title.
 */
package lorriren.ui.feature.search;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.model.data.SuggestionGroup;
import lorriren.model.data.SuggestionItem;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.RelatedItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SearchQuerySuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Checked by PatchProxy in updateSuggestions and the overridden adapter methods; while it
     * accepts a call, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Row list indexed by adapter position. updateSuggestions only clears and refills it, so
     * positions always refer to the latest rebuild.
     */
    private List<SuggestionRow> suggestions = new ArrayList<>();
    /**
     * setListener must run before the first click, because onItemClick and onTagClick call this
     * field directly.
     */
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // Row types: 1 title, 2 single item, 3 tag list, 4 group divider, 5 divider, 6 edge divider
    public void updateSuggestions(String text, List<SuggestionGroup> groups) {
        if (PatchProxy.isSupport(new Object[]{text, groups}, this, changeQuickRedirect, false, 14199, new Class[]{String.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, groups}, this, changeQuickRedirect, false, 14199, new Class[]{String.class, List.class}, Void.TYPE);
        } else {
            // Clearing first means an empty groups list leaves zero rows.
            this.suggestions.clear();
            // TextUtils.isEmpty is true for both null and empty text, so both pick the tag layout.
            // Each group gives an optional title row, then a single type 3 row holding all its
            // items. Example: groups titled "History" and "" give rows 1, 3, 3.
            if (TextUtils.isEmpty(text)) {
                Iterator<SuggestionGroup> groupIterator = groups.iterator();

                while(groupIterator.hasNext()) {
                    SuggestionGroup group = groupIterator.next();
                    boolean showType = !TextUtils.isEmpty(group.title);
                    SuggestionRow row;
                    if (showType) {
                        row = new SuggestionRow();
                        row.type = 1;
                        row.title = group.title;
                        this.suggestions.add(row);
                    }

                    row = new SuggestionRow();
                    row.type = 3;
                    // The tag row keeps the group title even when no title row was added, because
                    // onTagClick resolves the category from row.title.
                    row.title = group.title;
                    row.tags = group.items;
                    this.suggestions.add(row);
                }
            } else {
                // Example: a group "People" with items a and b, followed by an untitled group with
                // item c, gives rows 1, 2(a), 5, 2(b), 4, 2(c), 6.
                for(int i = 0; i < groups.size(); ++i) {
                    SuggestionGroup group = groups.get(i);
                    boolean showType = !TextUtils.isEmpty(group.title);
                    SuggestionRow row;
                    if (showType) {
                        row = new SuggestionRow();
                        row.type = 1;
                        row.title = group.title;
                        this.suggestions.add(row);
                    }

                    // A group with no items adds no item rows, but it still gets its closing
                    // divider below.
                    for(int j = 0; j < group.items.size(); ++j) {
                        if (j > 0) {
                            row = new SuggestionRow();
                            row.type = 5;
                            this.suggestions.add(row);
                        }

                        row = new SuggestionRow();
                        row.type = 2;
                        row.item = group.items.get(j);
                        // Item rows copy the group title so onItemClick can resolve a category
                        // without looking back at the title row.
                        row.title = group.title;
                        this.suggestions.add(row);
                    }

                    // Only the last index, groups.size() - 1, takes the edge divider; every
                    // earlier group ends with a group divider.
                    if (i != groups.size() - 1) {
                        row = new SuggestionRow();
                        row.type = 4;
                        this.suggestions.add(row);
                    } else {
                        row = new SuggestionRow();
                        row.type = 6;
                        this.suggestions.add(row);
                    }
                }
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14200, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14200, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else if (viewType == 1) {
            return new SearchQuerySuggestionTitleItemViewHolder(parent);
        } else if (viewType == 2) {
            return new SearchQuerySuggestionItemViewHolder(parent);
        } else if (viewType == 3) {
            return new SearchQuerySuggestionItemListViewHolder(parent);
        } else if (viewType == 4) {
            return new GroupDividerViewHolder(parent);
        } else if (viewType == 5) {
            return new DividerViewHolder(parent);
        } else if (viewType == 6) {
            return new EdgeDividerViewHolder(parent);
        } else {
            throw new IllegalArgumentException("unknown viewType " + viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored row code, the same value onCreateViewHolder switches on. position
        // must lie within the current suggestions list.
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14201, new Class[]{Integer.TYPE}, Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14201, new Class[]{Integer.TYPE}, Integer.TYPE) : this.suggestions.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (PatchProxy.isSupport(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 14202, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewHolder, new Integer(position)}, this, changeQuickRedirect, false, 14202, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            SuggestionRow row = this.suggestions.get(position);
            // Dispatch is by holder class rather than row.type. Divider holders match no branch
            // and need no binding.
            if (viewHolder instanceof SearchQuerySuggestionTitleItemViewHolder) {
                ((SearchQuerySuggestionTitleItemViewHolder)viewHolder).title.setText(row.title);
            } else if (viewHolder instanceof SearchQuerySuggestionItemViewHolder) {
                SearchQuerySuggestionItemViewHolder itemViewHolder = (SearchQuerySuggestionItemViewHolder)viewHolder;
                itemViewHolder.name.setText(row.item.name);
                // An iconRes of zero or below hides the icon. Visibility is set in both branches
                // because a recycled holder keeps whatever the previously bound row left.
                if (row.item.iconRes > 0) {
                    itemViewHolder.icon.setVisibility(View.VISIBLE);
                    itemViewHolder.icon.setImageResource(row.item.iconRes);
                } else {
                    itemViewHolder.icon.setVisibility(View.GONE);
                }

                // A null or empty description hides that view, leaving only the name line.
                if (TextUtils.isEmpty(row.item.description)) {
                    itemViewHolder.description.setVisibility(View.GONE);
                } else {
                    itemViewHolder.description.setVisibility(View.VISIBLE);
                    itemViewHolder.description.setText(row.item.description);
                }

                // The listener is reset on every bind so a recycled view reports the row now at
                // this position.
                viewHolder.itemView.setOnClickListener(v -> onItemClick(row, viewHolder, v));
            } else if (viewHolder instanceof SearchQuerySuggestionItemListViewHolder) {
                SearchQuerySuggestionItemListViewHolder holder = (SearchQuerySuggestionItemListViewHolder)viewHolder;
                // Old tag views are removed first; otherwise a recycled holder would show the
                // previous row's tags ahead of this row's.
                holder.tagLayout.removeAllViews();
                Iterator<SuggestionItem> tagIterator = row.tags.iterator();

                while(tagIterator.hasNext()) {
                    SuggestionItem tag = tagIterator.next();
                    RelatedItemView tagView = new RelatedItemView(holder.itemView.getContext());
                    tagView.setSuggestionItem(tag);
                    holder.tagLayout.addView(tagView);
                    // Each tag view captures its own tag, while the category still comes from the
                    // shared row title.
                    tagView.setOnClickListener(v -> onTagClick(tag, viewHolder, row, v));
                }
            }

        }
    }

    void onItemClick(SuggestionRow row, RecyclerView.ViewHolder viewHolder, View v) {
        // Sends the bound item with the category resolved from the group title, which is -1 when
        // the title is empty or unmatched.
        this.listener.onSuggestionClick(row.item, SearchQuerySuggestionAdapter.SuggestionRow.resolveType(viewHolder.itemView.getContext(), row.title));
    }

    void onTagClick(SuggestionItem tag, RecyclerView.ViewHolder viewHolder, SuggestionRow row, View v) {
        // Works like onItemClick but reports the clicked tag, since row.item is never set on tag
        // rows.
        this.listener.onSuggestionClick(tag, SearchQuerySuggestionAdapter.SuggestionRow.resolveType(viewHolder.itemView.getContext(), row.title));
    }

    @Override
    public int getItemCount() {
        // The count includes title and divider rows, not just suggestions.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14203, new Class[0], Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14203, new Class[0], Integer.TYPE) : this.suggestions.size();
    }

    public interface OnItemClickListener {
        /**
         * type is a SuggestionRow.resolveType result: 1 to 5, or -1.
         */
        void onSuggestionClick(SuggestionItem item, int type);
    }

    /**
     * Holder for type 3 rows. Its FlowLayout gets one RelatedItemView per tag at bind time.
     */
    static class SearchQuerySuggestionItemListViewHolder extends BaseViewHolder {
        @BindView(R.id.tag_layout)
        FlowLayout tagLayout;

        public SearchQuerySuggestionItemListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_query_suggestion_list);
            // Binding must come before the spacing calls, because binding is what assigns
            // tagLayout.
            ButterKnife.bind(this, this.itemView);
            // Both the horizontal and the vertical gap use the same search_related_h_spacing pixel
            // size.
            this.tagLayout.setHorizontalSpacing(parent.getResources().getDimensionPixelSize(R.dimen.search_related_h_spacing));
            this.tagLayout.setVerticalSpacing(parent.getResources().getDimensionPixelSize(R.dimen.search_related_h_spacing));
            this.tagLayout.setClickable(true);
        }
    }

    static class EdgeDividerViewHolder extends BaseViewHolder {
        public EdgeDividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_edge_divider);
        }
    }

    static class SearchQuerySuggestionItemViewHolder extends BaseViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.icon)
        ImageView icon;

        public SearchQuerySuggestionItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_query_suggestion);
            ButterKnife.bind(this, this.itemView);
        }
    }

    static class SearchQuerySuggestionTitleItemViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;

        public SearchQuerySuggestionTitleItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_query_title);
            ButterKnife.bind(this, this.itemView);
        }
    }

    static class DividerViewHolder extends BaseViewHolder {
        public DividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_divider);
        }
    }

    static class GroupDividerViewHolder extends BaseViewHolder {
        public GroupDividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_group_divider);
        }
    }

    /**
     * Which fields are set depends on type. title is set for types 1, 2 and 3, item only for 2,
     * tags only for 3. Divider rows carry only type.
     */
    public static class SuggestionRow {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String title;
        public SuggestionItem item;
        public List<SuggestionItem> tags;

        // Maps a section title to its suggestion category, or -1 if none matches
        public static int resolveType(Context context, String title) {
            // The method is static, so the patch check passes null as the receiver.
            if (PatchProxy.isSupport(new Object[]{context, title}, (Object)null, changeQuickRedirect, true, 14206, new Class[]{Context.class, String.class}, Integer.TYPE)) {
                return (Integer)PatchProxy.accessDispatch(new Object[]{context, title}, (Object)null, changeQuickRedirect, true, 14206, new Class[]{Context.class, String.class}, Integer.TYPE);
            } else if (TextUtils.isEmpty(title)) {
                return -1;
            } else if (title.equals(context.getString(R.string.search_history))) {
                return 1;
            } else if (title.equals(context.getString(R.string.tags_type_people))) {
                return 2;
            } else if (title.equals(context.getString(R.string.search_time))) {
                return 3;
            } else if (title.equals(context.getString(R.string.tags_type_places))) {
                return 4;
            } else {
                return title.equals(context.getString(R.string.tags_type_things)) ? 5 : -1;
            }
        }
    }
}
