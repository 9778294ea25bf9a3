/*
 * Feeds a RecyclerView a grid of media tiles followed by one trailing add tile. The fragment
 * pushes the list through setItems, or through moveItem after a drag. getItemCount and
 * getItemViewType reserve the last position for the add tile, createHolder picks the holder class
 * by that view type, and bindHolder fills only holders that implement ItemBinder. Delete and add
 * taps go to the Listener given to setListener, which has to be set before the user can tap.
 */
package lorriren.sharedalbum.post.ui.postfeed;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.CollectionUtils;
import lorriren.model.data.MediaItem2;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.sharedalbum.R;
import lorriren.ui.widget.MediaView;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final MediaLoader mediaLoader;
    /**
     * Shared by reference with the caller and null until setItems or moveItem runs; while it is
     * null the grid shows nothing at all, not even the add tile.
     */
    private List<MediaItem2> items;
    private Listener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast assumes every holder came from createHolder, which returns only BaseViewHolder
        // subclasses.
        bindHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MediaAdapter(Context context, MediaLoader imageLoader) {
        this.mediaLoader = imageLoader;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // If PatchProxy reports a replacement for this method, its result is returned and the
        // switch is skipped; the same check heads most methods here.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8752, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
            return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 8752, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
        }
        // View type 1 comes from getItemViewType for the last position; any other value, including
        // unknown ones, gets a media tile.
        switch (viewType) {
            case 0:
                return new FeedNormalMedia(parent);
            case 1:
                return new AddItemHolder(parent);
            default:
                return new FeedNormalMedia(parent);
        }
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8753, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 8753, new Class[]{BaseViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only media tiles implement ItemBinder, so the add tile at position items.size() never
        // reaches items.get, which keeps the index in range.
        if (holder instanceof ItemBinder) {
            ((ItemBinder) holder).bind(mediaLoader, items.get(position));
        }
    }

    /**
     * Example: three items give 4 positions, with 0 to 2 as media and 3 as the add tile; an empty
     * list gives 1, the add tile alone; null gives 0.
     */
    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8754, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8754, new Class[0], Integer.TYPE)).intValue();
        }
        // One extra slot for the trailing "add" tile
        return items != null ? items.size() + 1 : 0;
    }

    /**
     * Position getItemCount() - 1 is the add tile (type 1); with two items, position 2 returns 1
     * while positions 0 and 1 return 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8755, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8755, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        return position == getItemCount() - 1 ? 1 : 0;
    }

    public void setItems(List<MediaItem2> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 8756, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 8756, new Class[]{List.class}, Void.TYPE);
        } else {
            // notifyDataSetChanged rebinds every visible tile, because the adapter cannot tell
            // which entries changed.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Expects value to be reordered already; it only adopts the list and animates one row from
     * fromPos to toPos instead of rebinding all rows. A null or empty list leaves the adapter
     * unchanged.
     */
    public void moveItem(List<MediaItem2> value, int fromPos, int toPos) {
        if (PatchProxy.isSupport(new Object[]{value, new Integer(fromPos), new Integer(toPos)}, this, changeQuickRedirect, false, 8757, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{value, new Integer(fromPos), new Integer(toPos)}, this, changeQuickRedirect, false, 8757, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (!CollectionUtils.isEmpty(value)) {
            this.items = value;
            notifyItemMoved(fromPos, toPos);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Non-static so that its delete click can reach the adapter's listener.
     */
    public class FeedNormalMedia extends BaseViewHolder implements ItemBinder {

        public static ChangeQuickRedirect changeQuickRedirect;

        @BindView(R.id.image)
        MediaView mediaView;
        @BindView(R.id.delete)
        View deleteView;

        public FeedNormalMedia(ViewGroup parent) {
            super(parent, R.layout.post_feed_media_grid_item);
            // Fills mediaView and deleteView through the matching binding class; the layout must
            // contain R.id.image and R.id.delete.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(MediaLoader imageLoader, final MediaItem2 mediaItem) {
            if (PatchProxy.isSupport(new Object[]{imageLoader, mediaItem}, this, changeQuickRedirect, false, 8759, new Class[]{MediaLoader.class, MediaItem2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imageLoader, mediaItem}, this, changeQuickRedirect, false, 8759, new Class[]{MediaLoader.class, MediaItem2.class}, Void.TYPE);
                return;
            }
            mediaView.bindMedia(imageLoader, mediaItem);
            // A new click listener is set on every bind, so a recycled holder reports the item it
            // shows now, not one it showed earlier.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDeleteClicked(mediaItem);
                }
            });
        }
    }

    public class AddItemHolder extends BaseViewHolder {

        public AddItemHolder(ViewGroup parent) {
            super(parent, R.layout.grid_item_add);
            // Set once at creation; the add tile carries no data, so bindHolder never needs to
            // touch it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAddClicked();
                }
            });
        }
    }

    /**
     * Implemented by the fragment, which turns delete taps into removals and add taps into media
     * picking.
     */
    public interface Listener {
        void onDeleteClicked(MediaItem2 item);

        void onAddClicked();
    }

    /**
     * Marks holders that show a media item; bindHolder uses it to tell them apart from the add
     * tile.
     */
    interface ItemBinder {
        void bind(MediaLoader imageLoader, MediaItem2 item);
    }
}
