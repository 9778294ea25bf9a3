package lorriren.feed.widget;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lorriren.feed.R;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicDelegate;

/**
 * The cells of the multi-image detail's grid: each a {@link BlinkImageView}, tagged with its holder under
 * {@code R.id.view_holder} so that the screen finds the media a cell shows when it blinks the cells.
 */
public class BlinkMediaAdapter extends MosaicDelegate {

    @Override
    public RecyclerView.ViewHolder createMediaViewHolder(ViewGroup parent) {
        BlinkMediaViewHolder holder = new BlinkMediaViewHolder(parent);
        holder.itemView.setTag(R.id.view_holder, holder);
        return holder;
    }

    @Override
    public void bindMediaViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem item) {
        BlinkMediaViewHolder vh = (BlinkMediaViewHolder) holder;
        vh.media = item.media.getKey();
        adapter.getMediaLoader().loadMediaThumb(Glide.with(vh.getImage()), item.media, vh.getImage(), adapter.getThumbSize());
    }
}
