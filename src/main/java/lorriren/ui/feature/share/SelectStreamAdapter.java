/*
 * Feeds a RecyclerView with a list of streams to choose from, and sends the chosen StreamItem into
 * a PublishSubject supplied by the caller. refreshItems builds a flat displayItems list of
 * AdapterItem entries from the source items; it runs once in the constructor and again when the
 * expand row is clicked. getItemCount and getItemViewType read only that list, and each entry's
 * view type decides which holder onCreateViewHolder creates. While collapsed, a long list is cut
 * short and ends with an expand row; after that row is clicked, the full list is shown. Methods
 * that call PatchProxy.isSupport run a registered replacement instead of their own body when one
 * exists.
 */
package lorriren.ui.feature.share;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.StreamItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectStreamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private MediaLoader mediaLoader;
    /**
     * The caller's list, read on every refresh. The adapter keeps the reference itself, so changes
     * the caller makes later appear only after the next refreshItems.
     */
    private List<StreamItem> items;
    private PublishSubject<StreamItem> selectSubject;
    /**
     * The rows the RecyclerView actually sees, one entry per row. Positions passed to the bind and
     * type methods index this list, not items.
     */
    private List<AdapterItem> displayItems;
    /**
     * Starts false. Only onExpandClicked sets it, and nothing in this class sets it back.
     */
    private boolean expanded;

    public SelectStreamAdapter(Context context, MediaLoader mediaLoader, List<StreamItem> items, PublishSubject<StreamItem> selectSubject) {
        this.context = context;
        this.mediaLoader = mediaLoader;
        this.items = items;
        this.selectSubject = selectSubject;
        this.displayItems = new ArrayList<>();
        // Fills displayItems before the RecyclerView asks for the count; without this call the
        // adapter would report zero rows, so no expand row could ever be clicked.
        refreshItems();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14843, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            holder = (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 14843, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            // viewType comes from getItemViewType, which is the entry's AdapterItem.viewType. Any
            // value not matched below throws.
            if (viewType == AdapterItem.VIEW_TYPE_STREAM) {
                holder = new SelectStreamViewHolder(parent);
            } else if (viewType == AdapterItem.VIEW_TYPE_SECTION) {
                holder = new SectionViewHolder(parent);
            } else if (viewType == AdapterItem.VIEW_TYPE_EXPAND) {
                holder = new ExpandViewHolder(parent);
            } else if (viewType == AdapterItem.VIEW_TYPE_SECTION_DIVIDER) {
                holder = new SectionDividerViewHolder(parent);
            } else {
                throw new IllegalArgumentException("unknown view type of " + viewType);
            }
        }
        return holder;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14844, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 14844, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, void.class);
        } else if (holder instanceof SelectStreamViewHolder) {
            StreamItem streamItem = displayItems.get(position).item;
            ((SelectStreamViewHolder) holder).bind(context, mediaLoader, streamItem);
            // The listener is set on every bind because holders are recycled for other positions.
            // Capturing streamItem here makes a click report the row's current item.
            holder.itemView.setOnClickListener(v -> onItemClicked(streamItem, v));
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).bind(displayItems.get(position));
        } else if (holder instanceof ExpandViewHolder) {
            // Expand rows carry no data, so binding only attaches the click handler.
            holder.itemView.setOnClickListener(v -> onExpandClicked(v));
        }
    }

    final void onItemClicked(StreamItem item, View v) {
        // Every subscriber of the caller's subject receives the item; the adapter keeps no record
        // of the choice.
        selectSubject.onNext(item);
    }

    final void onExpandClicked(View v) {
        // Set before the refresh so refreshItems takes the full-list branch. The rebuilt list has
        // no expand row.
        expanded = true;
        refreshItems();
    }

    @Override public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14845, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14845, new Class[0], Integer.TYPE)).intValue() : displayItems.size();
    }

    @Override public int getItemViewType(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14846, new Class[]{Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 14846, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue() : displayItems.get(position).viewType;
    }

    private void refreshItems() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14847, new Class[0], Void.TYPE);
            return;
        }
        // Clearing first means repeated refreshes give the same rows instead of duplicates.
        displayItems.clear();
        if (expanded) {
            // Expanded: one stream row per item, in list order, and no expand row.
            for (StreamItem streamItem : items) {
                displayItems.add(AdapterItem.ofStream(streamItem));
            }
        } else {
            // Until expanded, show at most 5000 streams followed by an expand entry
            for (; i < Math.min(5000, items.size()); i++) {
                StreamItem streamItem = items.get(i);
                displayItems.add(AdapterItem.ofStream(streamItem));
            }
            // Example: 5002 items give 5000 stream rows plus one expand row, 5001 in all, and 5002
            // rows after the click. Exactly 5000 items give 5000 rows and no expand row, because
            // the test is strictly greater than.
            if (items.size() > 5000) {
                displayItems.add(AdapterItem.ofExpand());
            }
        }
        // The whole list was rebuilt, so the RecyclerView is told that everything changed rather
        // than a specific range.
        notifyDataSetChanged();
    }

    /**
     * Immutable description of one row. ofStream and ofExpand both leave title null, and ofExpand
     * also leaves item null.
     */
    static final class AdapterItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * getItemViewType returns these values and onCreateViewHolder matches them, so each must
         * stay distinct.
         */
        static final int VIEW_TYPE_SECTION = 1;
        static final int VIEW_TYPE_STREAM = 2;
        static final int VIEW_TYPE_EXPAND = 3;
        static final int VIEW_TYPE_SECTION_DIVIDER = 5;
        public final StreamItem item;
        public final String title;
        public final int viewType;

        private AdapterItem(int viewType, StreamItem item, String title) {
            this.viewType = viewType;
            this.item = item;
            this.title = title;
        }

        public static AdapterItem ofStream(StreamItem streamItem) {
            return PatchProxy.isSupport(new Object[]{streamItem}, null, changeQuickRedirect, true, 14850, new Class[]{StreamItem.class}, AdapterItem.class) ? (AdapterItem) PatchProxy.accessDispatch(new Object[]{streamItem}, null, changeQuickRedirect, true, 14850, new Class[]{StreamItem.class}, AdapterItem.class) : new AdapterItem(VIEW_TYPE_STREAM, streamItem, null);
        }

        public static AdapterItem ofExpand() {
            return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 14852, new Class[0], AdapterItem.class) ? (AdapterItem) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 14852, new Class[0], AdapterItem.class) : new AdapterItem(VIEW_TYPE_EXPAND, null, null);
        }
    }

    static class SelectStreamViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @BindView(R.id.name)
        TextView title;
        @BindView(R.id.image)
        ImageView image;

        SelectStreamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream);
            // Fills title and image from the row layout; both stay null until this call.
            ButterKnife.bind(this, itemView);
        }

        void bind(Context context, MediaLoader mediaLoader, StreamItem streamItem) {
            if (PatchProxy.isSupport(new Object[]{context, mediaLoader, streamItem}, this, changeQuickRedirect, false, 14856, new Class[]{Context.class, MediaLoader.class, StreamItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{context, mediaLoader, streamItem}, this, changeQuickRedirect, false, 14856, new Class[]{Context.class, MediaLoader.class, StreamItem.class}, Void.TYPE);
                return;
            }
            title.setText(streamItem.stream.name);
            // Loads the cover into image at the stream_cover_size dimension, which
            // getDimensionPixelOffset converts to whole pixels.
            mediaLoader.load(streamItem.coverMedia, image, context.getResources().getDimensionPixelOffset(R.dimen.stream_cover_size));
        }
    }

    static class SectionViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        TextView titleView;

        SectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section);
            // The section layout's root view must itself be a TextView, or this cast throws
            // ClassCastException.
            titleView = (TextView) itemView;
        }

        void bind(AdapterItem item) {
            if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 14855, new Class[]{AdapterItem.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 14855, new Class[]{AdapterItem.class}, Void.TYPE);
                return;
            }
            // Shows the entry's title. Entries built by ofStream or ofExpand have a null title
            // here.
            titleView.setText(item.title);
        }
    }

    static class ExpandViewHolder extends BaseViewHolder {
        ExpandViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_expand);
            ButterKnife.bind(this, itemView);
        }
    }

    static class SectionDividerViewHolder extends BaseViewHolder {
        SectionDividerViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_select_stream_section_divider);
        }
    }
}
