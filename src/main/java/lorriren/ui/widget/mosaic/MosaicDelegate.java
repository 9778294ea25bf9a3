package lorriren.ui.widget.mosaic;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import rx.subjects.PublishSubject;

/**
 * Makes and fills the rows of a mosaic adapter: a media cell with its thumbnail and choice mark,
 * and a section's title row with the mark that chooses the whole section. Screens extend it for
 * rows of their own.
 */
public class MosaicDelegate {
    /** A section's title row tapped outside choice mode. */
    public final PublishSubject<MosaicSection> sectionClicks = PublishSubject.create();

    /** The class of the row above all sections, or null when there is none (the default). */
    public Class getHeaderViewHolderClass() {
        return null;
    }

    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    /** The class of the rows of viewType: a media cell or a section's title row. */
    public Class getViewHolderClass(int viewType) {
        return viewType == MosaicAdapter.TYPE_MEDIA ? MediaSectionViewHolder.class : getSectionViewHolderClass(viewType);
    }

    public Class getSectionViewHolderClass(int viewType) {
        return MosaicSectionViewHolder.class;
    }

    public RecyclerView.ViewHolder createMediaViewHolder(ViewGroup parent) {
        return new MediaSectionViewHolder(parent, R.layout.item_media);
    }

    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        return new MosaicSectionViewHolder(parent, R.layout.item_media_section);
    }

    public String formatSectionTitle(String content) {
        return content == null ? "" : content;
    }

    public void bindMediaViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem item) {
        MediaSectionViewHolder vh = (MediaSectionViewHolder) holder;
        adapter.getMediaLoader().loadMediaThumb(Glide.with(vh.image), item.media, vh.image, adapter.getThumbSize());
        vh.checkbox.setVisibility(adapter.isChoiceMode() ? View.VISIBLE : View.GONE);
        vh.checkbox.setSelected(adapter.isSelected(item.media));
    }

    public void bindSectionViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem item) {
        MosaicSectionViewHolder vh = (MosaicSectionViewHolder) holder;
        vh.section.setText(formatSectionTitle(item.section.header == null ? null : item.section.header.getText()));
        vh.sectionDetail.setVisibility(View.GONE);
        vh.expand.setVisibility(View.GONE);
        vh.setCheckboxVisible(adapter.isChoiceMode() && adapter.isSectionSelectable());
        vh.setChecked(adapter.isSectionSelected(item.section));
    }

    /** Keeps spacing pixels right of and below each media cell; title rows get none. */
    public RecyclerView.ItemDecoration createItemDecoration(final int spacing) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
                if (holder != null && holder.getItemViewType() == MosaicAdapter.TYPE_MEDIA) {
                    outRect.set(0, 0, spacing, spacing);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        };
    }

    // Part b (the moment page): the row below all sections that shows what relates to them.
    /** The class of the row below all sections, or null when there is none (the default). */
    public Class getRelatedClass() {
        return null;
    }

    public RecyclerView.ViewHolder onCreateRelatedViewHolder(ViewGroup parent) {
        return null;
    }

    public void bindRelatedViewHolder(RecyclerView.ViewHolder holder) {
    }
}
