/*
 * Shows tags as a fixed-column grid. Each cell is a tag's cover or, to complete the last row, an
 * empty placeholder. setTags turns TagEntry objects into GridItems and pads the list to a multiple
 * of the column count. The item type chosen there drives getItemViewType, and so decides which
 * holder onCreateViewHolder builds. Tag cells show either a type icon or a media thumbnail sized
 * to one column, and open the tag through MediaEditor when tapped.
 */
package lorriren.guest.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.common.MediaEditor;
import lorriren.model.data.Tag;
import lorriren.model.data.Media;
import lorriren.model.data.TagEntry;
import lorriren.model.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.RatioRoundedImageView;
import lorriren.ui.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.mosaic.MosaicDivider;

import java.util.ArrayList;
import java.util.List;

import solid.util.ScreenUtils;

public class GuestTagGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One grid cell. Type 0 is a tag cell, and type 2 is a placeholder whose media, tag and
     * description are all null.
     */
    static class GridItem {

        Media media;
        Tag tag;
        int type;
        int spanX;
        int spanY;
        String description;

        public GridItem(int type, Media media, Tag tag, String description, int spanX, int spanY) {
            this.type = type;
            this.media = media;
            this.tag = tag;
            this.spanX = spanX;
            this.spanY = spanY;
            this.description = description;
        }
    }

    static class PlaceholderViewHolder extends BaseViewHolder {

        public PlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_tag_cover_placeholder);
        }
    }

    /**
     * Not static, because loadImage uses the adapter's imageLoader, requestManager and itemSize.
     */
    class TagViewHolder extends BaseViewHolder {


        public Media media;
        @Bind(R.id.image) RatioRoundedImageView image;
        @Bind(R.id.description) TextView descriptionTextView;

        public TagViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_tag_cover);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Media media, Tag tag) {
            this.media = media;
            descriptionTextView.setText(tag.getName());
            descriptionTextView.setVisibility(View.VISIBLE);

            // Only a tag of type 1 whose id is 1 or 3 gets a type icon, drawn centered without
            // scaling up. Any other tag falls through to the media thumbnail.
            if (tag.type == 1) {
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (!applyTypeIcon(image, tag.id)) {
                    loadImage();
                }
            } else {
                loadImage();
            }
        }

        /**
         * Resets the picture before requesting the thumbnail. It also resets the scale type and
         * background, which applyTypeIcon may have changed on a recycled holder.
         */
        private void loadImage() {
            image.setImageResource(R.drawable.blank);
            imageLoader.loadMediaThumb(requestManager, media, image, itemSize);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ScreenUtils.setBackground(image, null);
        }

        /**
         * Returns true after setting the icon and background color for id 1 or 3. Any other value
         * returns false and changes nothing.
         */
        private boolean applyTypeIcon(ImageView imageView, long type) {
            if (type == 1) {
                imageView.setBackgroundResource(R.color.search_tag_picture);
                imageView.setImageResource(R.drawable.type_icon_picture);
            } else if (type == 3) {
                imageView.setBackgroundResource(R.color.search_tag_video);
                imageView.setImageResource(R.drawable.type_icon_video);
            } else {
                return false;
            }
            return true;
        }
    }

    private final Context context;

    private List<GridItem> items;

    /**
     * Column width from MosaicConfig, used both as the thumbnail size and as the divider's item
     * size.
     */
    private final int itemSize;

    private final int columns;

    private MediaLoader imageLoader;

    private RequestManager requestManager;

    private final MosaicDivider divider;

    public GuestTagGridAdapter(Context context, MosaicConfig config, RequestManager requestManager) {
        this.context = context;
        this.columns = config.colCount;
        this.itemSize = config.colWidth;

        this.items = new ArrayList<>();
        this.divider = new MosaicDivider(0, context.getResources().getDimensionPixelSize(R.dimen.mosaic_divider), itemSize, columns);
        this.imageLoader = new MediaLoader(context);
        this.requestManager = requestManager;

        // Starting with an empty list leaves items empty, but still hands the divider an empty tag
        // list before the first real setTags.
        setTags(new ArrayList<TagEntry>());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type comes from GridItem.type through getItemViewType. Any value other than 0
        // or 2 throws.
        switch (i) {
            case 0:
                return new TagViewHolder(viewGroup);
            case 2:
                return new PlaceholderViewHolder(viewGroup);
        }
        throw new IllegalStateException("Unknown item view type: " + i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final GridItem item = items.get(i);
        if (viewHolder instanceof TagViewHolder) {
            TagViewHolder holder = (TagViewHolder) viewHolder;
            holder.bind(item.media, item.tag);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this position's item, so it is rebuilt on each bind.
                    MediaEditor.showTag(context, item.tag);
                }
            });
            View itemView = holder.itemView;
            // The last two positions get bottom padding of grid2. For example, with 6 items,
            // positions 4 and 5 match because 6-4=2 and 6-5=1 are below 3. Other positions reset
            // the padding to 0, since recycled holders may carry it over.
            if (getItemCount() - i < 3) {
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getResources().getDimensionPixelSize(R.dimen.grid2));
            } else {
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), 0);
            }
        } else if (viewHolder instanceof PlaceholderViewHolder) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example with 3 columns and 5 tags: size is (5+2)/3*3 = 6, giving 5 tag cells and 1
     * placeholder. 0 tags give size 0. columns must be positive, or the division throws.
     */
    public void setTags(List<TagEntry> tags) {
        items.clear();
        // Fill the last row up with placeholders
        int size = ((tags.size() + columns - 1) / columns) * columns;
        for (int i = 0; i < size; i++) {
            if (i < tags.size()) {
                TagEntry entry = tags.get(i);
                items.add(new GridItem(0, entry.media, entry.tag, entry.tag.getName(), 1, 1));
            } else {
                items.add(new GridItem(2, null, null, null, 1, 1));
            }
        }
        // The divider receives only the real tags, not the padded placeholders.
        divider.setItems(tags);
        notifyDataSetChanged();
    }
}
