/*
 * Shows album tags as a single-selection list of cover cells and publishes the tapped tag on
 * clickSubject. setTags turns each TagItem into a TagEntry, and onBindViewHolder draws the entry
 * through TagViewHolder and marks the cell at selectedPosition. A tap moves selectedPosition and
 * rebinds the old and new cells, so at most one bound cell shows the selection mark. Covers load
 * through the adapter's MediaLoader, with drawable fallbacks when a tag has no cover media.
 */
package lorriren.ui.feature.pick;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.common.util.DensityUtils;
import rx.subjects.PublishSubject;
import lorriren.ColorUtils3;
import lorriren.model.data.Media;
import lorriren.model.data.Album;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.RatioRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class PickTagExpandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_TAG = 0;
    private final static int TYPE_PLACE_HOLDER = 2;
    private final Context context;
    private List<TagEntry> items = new ArrayList<>();
    /**
     * -1 means nothing is selected. The field holds an adapter position and is not reset when
     * setTags replaces the list.
     */
    private int selectedPosition = -1;
    public PublishSubject<TagEntry> clickSubject = PublishSubject.create();
    protected MediaLoader mediaLoader;

    public PickTagExpandListAdapter(Activity context) {
        this.context = context;
        mediaLoader = new MediaLoader(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_TAG and TYPE_PLACE_HOLDER produce a holder, and any other view type returns
        // null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_TAG:
                holder = new TagViewHolder(parent);
                break;
            case TYPE_PLACE_HOLDER:
                holder = new PlaceholderViewHolder(parent);
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final TagEntry item = items.get(position);
        if (holder instanceof TagViewHolder) {
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            // bind hides the selection mark and resets the text colour, so a recycled holder that
            // showed a selection elsewhere starts clean. setSelected below then overrides that
            // reset for the selected position.
            tagViewHolder.bind(item.media, item.tag);

            tagViewHolder.itemView.setOnClickListener(v -> {
                onItemClick(holder, item, v);
            });

            if (position == selectedPosition) {
                tagViewHolder.setSelected();
            }
        }
    }

    private void onItemClick(RecyclerView.ViewHolder holder, TagEntry item, View v) {
        // Example: with cell 2 selected, tapping cell 5 rebinds cell 2, whose bind clears its
        // mark. selectedPosition then becomes 5, and rebinding that cell lets setSelected show the
        // mark there.
        if (selectedPosition != -1) {
            notifyItemChanged(selectedPosition);
        }
        // The holder's current adapter position is used instead of the position captured at bind
        // time, which can be stale after inserts or removals.
        selectedPosition = holder.getAdapterPosition();
        notifyItemChanged(selectedPosition);

        // Subscribers receive the entry only after the highlight has moved.
        clickSubject.onNext(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Replaces all entries with one TYPE_TAG entry per TagItem, in input order, taking the cover
     * media, the album and its name. Each tag's album must be non-null because its name is read
     * here.
     */
    public void setTags(List<lorriren.model.data.TagItem> tags) {
        items.clear();
        for (lorriren.model.data.TagItem tag : tags) {
            items.add(new TagEntry(TYPE_TAG, tag.cover, tag.album, tag.album.name));
        }
    }

    public PublishSubject<TagEntry> getClickSubject() {
        return clickSubject;
    }

    public static class TagEntry {
        int viewType;
        Media media;
        Album tag;
        String title;

        public TagEntry(int viewType, Media media, Album tag, String title) {
            this.viewType = viewType;
            this.media = media;
            this.tag = tag;
            this.title = title;
        }
    }

    /**
     * The class is non-static so it can read the adapter's context and mediaLoader.
     */
    class TagViewHolder extends BaseViewHolder {
        @BindView(R.id.image)
        RatioRoundedImageView image;
        @BindView(R.id.img_selected)
        View imageSelected;
        @BindView(R.id.description)
        TextView descriptionTextView;

        public Media media;
        private int coverType;

        public TagViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_pick_tag_cover);
            ButterKnife.bind(this, itemView);
        }

        public void bind(Media media, Album tag) {
            this.media = media;
            // The album's type decides the fallback image when there is no cover media.
            this.coverType = tag.type;
            descriptionTextView.setText(tag.name);
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setTextColor(context.getResources().getColor(R.color.font_black));

            imageSelected.setVisibility(View.GONE);
            loadImage();
        }

        public void setSelected(){
            imageSelected.setVisibility(View.VISIBLE);
            descriptionTextView.setTextColor(ColorUtils3.getColor(descriptionTextView.getContext(), R.color.colorAccent));
        }

        private void loadImage() {
            // Without cover media a drawable is shown. With media, the loader fills the image,
            // cropped to fill the cell.
            if (media == null) {
                // cover type 101 shows the album placeholder icon
                if (coverType == 101) {
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    image.setImageResource(R.drawable.album_list_photocover);
                } else {
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setImageResource(R.drawable.default_image);
                }
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mediaLoader.loadInto(media, image);
            }
            DensityUtils.setDrawable((View) image, (Drawable) null);
        }
    }

    private static class PlaceholderViewHolder extends BaseViewHolder {
        PlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_tag_cover_placeholder);
        }
    }

}
