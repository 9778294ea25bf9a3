/*
 * Shows tags in a grid with a fixed number of columns, where each cell pairs a tag name with an
 * image. reset turns a list of tag entries into grid items, pads the last row with placeholder
 * cells, hands the entries to the item decoration and rebinds everything. getItemViewType and
 * onCreateViewHolder then pick a tag holder or a placeholder holder for each item. Tag cells load
 * either a fixed icon or a media thumbnail sized to the column width. By the tag's type, a tap
 * either opens a dialog that feeds recognizingEvent or opens the search result for the tag.
 */
package lorriren.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.squareup.picasso.Picasso;

import lorriren.model.data.Media;
import lorriren.model.data.Tag;
import lorriren.model.data.TagEntry;
import lorriren.model.media.MediaLoader;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.RatioRoundedImageView;
import lorriren.ui.widget.mosaic.GridItemDecoration;
import lorriren.ui.widget.mosaic.MosaicConfig;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

import solid.util.ViewUtils;

import tc.lorriren.R;

public class TagGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Emits null each time the dialog opened from a type 6 tag emits.
     */
    public PublishSubject<Void> recognizingEvent = PublishSubject.create();
    final Context context;
    /**
     * Column width, also passed to thumbnail loads so that images are sized to one cell.
     */
    final int colWidth;
    MediaLoader mediaLoader;
    RequestManager requestManager;
    private final int colCount;

    /**
     * Rebuilt only by reset; its length is always a multiple of colCount.
     */
    private List<TagGridItem> items;
    private final GridItemDecoration itemDecoration;

    public TagGridAdapter(Context context, MosaicConfig mosaicConfig,
                          RequestManager requestManager) {
        this.context = context;
        this.colCount = mosaicConfig.colCount;
        this.colWidth = mosaicConfig.colWidth;
        this.items = new ArrayList<>();

        Resources res = context.getResources();
        itemDecoration = new GridItemDecoration(0, res.getDimensionPixelSize(R.dimen.mosaic_divider), colWidth, colCount);
        mediaLoader = new MediaLoader(context);
        this.requestManager = requestManager;
        // Starts from an empty list so the items and the decoration begin in step before any data
        // arrives.
        reset(new ArrayList<TagEntry>());
    }

    public GridItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsLayoutIdRecyclerViewHolder holder;
        // View types come from TagGridItem.type, so only the two TYPE constants are valid here.
        switch (viewType) {
            case TagGridItem.TYPE_TAG:
                holder = new TagViewHolder(this, parent);
                break;
            case TagGridItem.TYPE_PLACEHOLDER:
                holder = new PlaceholderViewHolder(parent);
                break;
            default:
                throw new IllegalStateException("Unknown item view type: " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TagGridItem item = items.get(position);
        if (holder instanceof TagViewHolder) {
            TagViewHolder vh = (TagViewHolder) holder;
            // update picks the image source from the tag's type and stores the media for thumbnail
            // loading.
            vh.update(item.media, item.tag);
            if (item.tag.type == 6) {
                // Clicks are rebound on every bind because holders are recycled between tags of
                // different types.
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The context is cast to Activity here, so a type 6 tag can only be tapped
                        // when this adapter was built with an Activity.
                        ExDialogObservable.recognizingDialog((Activity) context)
                                .subscribe(new Action1<Void>() {
                                    @Override
                                    public void call(Void aVoid) {
                                        recognizingEvent.onNext(null);
                                    }
                                });
                    }
                });
            } else {
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavUtils.gotoSearchTagResult(context, item.tag);
                    }
                });
            }

            // Items in the last row get extra bottom padding
            View view = vh.itemView;
            // With 10 items, positions 8 and 9 get the padding (10-8=2) and position 7 does
            // not (10-7=3) when colCount is 2. The threshold is colCount, since reset pads to whole rows.
            if (getItemCount() - position <= colCount) {
                int bottom = view.getResources().getDimensionPixelSize(R.dimen.grid2);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
            } else {
                // Cells outside the last row reset their bottom padding, since a recycled holder
                // may still carry the last-row padding.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), 0);
            }
        } else if (holder instanceof PlaceholderViewHolder) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns TYPE_TAG or TYPE_PLACEHOLDER as set by reset.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all items with one tag cell per entry, in entry order, and refreshes the whole
     * grid.
     */
    public void reset(List<TagEntry> entries) {
        items.clear();

        // Round up to whole rows and fill the remainder with placeholders
        int size = (entries.size() + colCount - 1) / colCount * colCount;
        TagEntry e;
        for (int i = 0; i < size; i++) {
            if (i < entries.size()) {
                e = entries.get(i);
                // Each entry's tag supplies the description, and every cell spans one row and one
                // column.
                items.add(new TagGridItem(TagGridItem.TYPE_TAG, e.media, e.tag, e.tag.displayName, 1, 1));
            } else {
                items.add(new TagGridItem(TagGridItem.TYPE_PLACEHOLDER, null, null, null, 1, 1));
            }
        }
        // The decoration receives the original entries, without the placeholder cells.
        this.itemDecoration.updateItems(entries);
        notifyDataSetChanged();
    }

    /**
     * One grid cell: either a tag cell with its tag and media, or a placeholder with both left
     * null.
     */
    static class TagGridItem {
        private static final int TYPE_TAG = 0;
        private static final int TYPE_PLACEHOLDER = 2;

        int type;
        int rowSpan;
        int colSpan;
        String description;
        Tag tag;
        Media media;
        String url;
        String clusterId;

        public TagGridItem(int type, Media media, Tag tag, String description, int rowSpan, int colSpan) {
            this.type = type;
            this.media = media;
            this.tag = tag;
            this.rowSpan = rowSpan;
            this.colSpan = colSpan;
            this.description = description;
        }

        public TagGridItem(int type, Tag tag, String url, String id) {
            this.type = type;
            this.tag = tag;
            this.url = url;
            this.clusterId = id;
        }
    }

    static class PlaceholderViewHolder extends AbsLayoutIdRecyclerViewHolder {
        public PlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_tag_cover_placeholder);
        }
    }

    static class TagViewHolder extends AbsLayoutIdRecyclerViewHolder {
        final TagGridAdapter adapter;

        @Bind(R.id.image)
        RatioRoundedImageView image;
        @Bind(R.id.description)
        TextView descriptionTextView;

        /**
         * Held for updateTagImage, which loads the thumbnail of this media.
         */
        public Media media;

        public TagViewHolder(TagGridAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_new_tag_cover);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        public void update(Media media, Tag tag) {
            this.media = media;
            descriptionTextView.setText(tag.displayName);
            descriptionTextView.setVisibility(View.VISIBLE);
            // Type 1 tags try a fixed icon by tag id first and fall back to the thumbnail. Type 6
            // tags show their own placeholder resource. Every other type shows the thumbnail.
            if (tag.type == 1) {
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                if (!setCategoryImage(image, tag.id)) {
                    // updateTagImage switches the scale type to CENTER_CROP and clears the
                    // background, undoing the CENTER_INSIDE set above for this fallback.
                    updateTagImage();
                }
            } else if (tag.type == 6) {
                image.setImageResource(tag.phRes);
                // Clearing the background removes a category color that a recycled holder may
                // still carry.
                ViewUtils.setBackground(image, null);
            } else {
                updateTagImage();
            }
        }

        public void update(String url) {
            descriptionTextView.setVisibility(View.INVISIBLE);
            image.setImageResource(R.drawable.blank);
            Picasso.with(adapter.context).load(url).into(image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewUtils.setBackground(image, null);
        }

        private void updateTagImage() {
            // The blank image goes in first so a recycled cell does not show its previous
            // thumbnail while the new one loads.
            image.setImageResource(R.drawable.blank);
            adapter.mediaLoader.loadMediaThumb(adapter.requestManager, media, image, adapter.colWidth);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Clears any category background color left over from an earlier bind of this holder.
            ViewUtils.setBackground(image, null);
        }

        /** Shows a fixed icon for the picture and video categories; returns false for any other. */
        private boolean setCategoryImage(ImageView image, long tagId) {
            if (tagId == 1L) {
                image.setBackgroundResource(R.color.search_tag_picture);
                image.setImageResource(R.drawable.type_icon_picture);
            } else if (tagId == 3L) {
                image.setBackgroundResource(R.color.search_tag_video);
                image.setImageResource(R.drawable.type_icon_video);
            } else {
                return false;
            }
            return true;
        }

    }
}
