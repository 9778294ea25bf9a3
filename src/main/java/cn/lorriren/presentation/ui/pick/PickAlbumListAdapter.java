/*
 * RecyclerView adapter for a single-selection album list. Each AlbumItem carries a view type whose
 * sign bit says whether its row shows an image; onCreateViewHolder reads that bit, and
 * onBindViewHolder sets the title, colours the selected row with the primary colour and the others
 * with the primary text colour, and wires the row's click. A click publishes the item on
 * clickSubject, moves selectedPosition, and asks for both the old and the new row to be redrawn.
 * items, clickSubject and selectedPosition are public fields that callers read and replace
 * directly.
 */
package cn.lorriren.presentation.ui.pick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.lorriren.domain.core.entity.Album;

import java.util.ArrayList;
import java.util.List;

import app.res2.Color2;
import app.res2.LayoutIds;
import app.res2.ViewIds;

import io.reactivex.subjects.PublishSubject;

public class PickAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public List<AlbumItem> items = new ArrayList();
    public PublishSubject<AlbumItem> clickSubject = PublishSubject.create();
    /**
     * Index of the highlighted row. It starts at 0, so the first item is highlighted until a
     * click.
     */
    public int selectedPosition = 0;

    public PickAlbumListAdapter(Context context) {
        this.context = context;
    }

    public int getItemViewType(int position) {
        return this.items.get(position).viewType;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the sign bit is tested, so every type value gets the same holder class and differs
        // only in image visibility; for example, 3 | TYPE_ALBUM shows the image and plain 3 hides
        // it.
        return new PickListExpandViewHolder(parent, clickSubject, (viewType & AlbumItem.TYPE_ALBUM) != 0);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PickListExpandViewHolder) {
            PickListExpandViewHolder viewHolder = (PickListExpandViewHolder) holder;
            AlbumItem item = this.items.get(position);
            viewHolder.name.setText(item.title);
            // The lambda captures the position of this bind. A later rebind of the holder replaces
            // the listener, so clicks always use the most recent position.
            viewHolder.itemView.setOnClickListener(view -> viewHolder.onItemClick(item, position, view));
            int color2 = Color2.textColorPrimary;
            if (this.selectedPosition == position) {
                color2 = Color2.colorPrimary;
            }
            viewHolder.name.setTextColor(this.context.getResources().getColor(color2));
        }
    }

    public int getItemCount() {
        return this.items.size();
    }

    public static final class AlbumItem {
        // The high bit of the view type marks items whose image is shown
        public static final int TYPE_ALBUM = Integer.MIN_VALUE;
        public Album album;
        public final int viewType;
        public final String title;

        /**
         * Always sets the image bit.
         */
        public static AlbumItem create(int viewType, String title) {
            return new AlbumItem(true, viewType, title);
        }

        public AlbumItem(boolean showImage, int viewType, String title, Album album) {
            // OR with Integer.MIN_VALUE sets the sign bit, so an item with an image has a negative
            // view type; for example, 2 becomes 0x80000002.
            this.viewType = showImage ? viewType | Integer.MIN_VALUE : viewType;
            this.title = title;
            this.album = album;
        }

        public AlbumItem(boolean showImage, int viewType, String title) {
            this(showImage, viewType, title, null);
        }
    }

    public class PickListExpandViewHolder extends RecyclerView.ViewHolder {
        public PublishSubject<AlbumItem> clickSubject;
        @BindView(tc.lorriren.R.id.image)
        public ImageView image;
        @BindView(tc.lorriren.R.id.name)
        public TextView name;

        public PickListExpandViewHolder(ViewGroup parent, PublishSubject<AlbumItem> clickSubject, boolean showImage) {
            super(LayoutInflater.from(context).inflate(LayoutIds.item_pick_list_expand, parent, false));
            ButterKnife.bind(this, itemView);
            this.clickSubject = clickSubject;
            if (showImage) {
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
        }

        public void onItemClick(AlbumItem item, int position, View view) {
            // The previously selected row is redrawn first, while selectedPosition still holds its
            // index. Then the new index is stored and that row is redrawn, so exactly one row ends
            // up highlighted.
            notifyItemChanged(selectedPosition);
            clickSubject.onNext(item);
            selectedPosition = position;
            notifyItemChanged(position);
        }
    }
}
