/*
 * Shows groups of duplicate media in a mosaic grid, one section per group, under a header with the
 * total group count. Each section carries a bestId; the media with that id gets a visible best
 * indicator, and setSmartFilter selects every other media across all sections. A section's delete
 * button gathers that section's currently selected media and emits them on cleanSectionEvent, and
 * a media's scale button emits it on viewEvent. Media are cast to CloudMedia, so each item in the
 * sections must be one.
 */
package lorriren.ui.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class CleanDuplicateAdapter extends MosaicAdapter {

    /**
     * Each emission holds the selected media of one section, and is empty when none of them is
     * selected.
     */
    public PublishSubject<List<Media>> cleanSectionEvent = PublishSubject.create();

    /**
     * Read only by the header; it stays 0 until setTotalSectionCount is called, and setting it
     * does not redraw.
     */
    private int totalSectionCount;

    public CleanDuplicateAdapter(Activity activity, MosaicConfig config, RequestManager requestManager) {
        super(activity, config, requestManager, true, ViewMode.ChoiceOnly);
    }

    /**
     * For a section with ids 4, 7 and 9 and bestId 7, the keys of 4 and 9 go into the set; a
     * section whose bestId matches none of its items gets all its keys added.
     */
    public void setSmartFilter() {
        Set<MediaKey> set = new HashSet<>();
        for (MediaSection section : sections) {
            for (Media media : section.items) {
                if (((CloudMedia) media).id != section.bestId) {
                    set.add(media.getKey());
                }
            }
        }
        setSelection(set);
    }

    /**
     * Clears the selection so duplicates are picked by hand.
     */
    public void setManualFilter() {
        setSelectionNone();
    }

    public void setTotalSectionCount(int totalSectionCount) {
        this.totalSectionCount = totalSectionCount;
    }

    @Override
    protected MosaicMediaViewHolder onCreateMediaViewHolder(ViewGroup parent) {
        return new DuplicateMediaViewHolder(parent);
    }

    @Override
    protected MosaicSectionViewHolder onCreateSectionViewHolder(ViewGroup parent) {
        return new DuplicateSectionViewHolder(parent);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new DuplicateHeaderViewHolder(parent);
    }

    @Override
    protected void onBindMediaViewHolder(MosaicMediaViewHolder holder, final Media media, MediaSection section) {
        // The parent binds first so the visibility and click settings below override it.
        super.onBindMediaViewHolder(holder, media, section);
        // INVISIBLE rather than GONE keeps the indicator's space, so marked and unmarked cells lay
        // out alike.
        if (((CloudMedia) media).id == section.bestId) {
            ((DuplicateMediaViewHolder) holder).bestIndicator.setVisibility(View.VISIBLE);
        } else {
            ((DuplicateMediaViewHolder) holder).bestIndicator.setVisibility(View.INVISIBLE);
        }
        ((DuplicateMediaViewHolder) holder).scaleBtn.setVisibility(View.VISIBLE);
        ((DuplicateMediaViewHolder) holder).scaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // viewEvent is inherited from MosaicAdapter and receives the tapped media.
                viewEvent.onNext(media);
            }
        });
    }

    @Override
    protected void onBindSectionViewHolder(MosaicSectionViewHolder holder, final MediaSection section) {
        super.onBindSectionViewHolder(holder, section);
        ((DuplicateSectionViewHolder) holder).deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is built at tap time, so it reflects the selection when the button is
                // pressed; its capacity is the section size because at most all items can be
                // selected.
                List<Media> medias = new ArrayList<>(section.items.size());
                for (Media m : section.items) {
                    if (selection.isSelected(m)) {
                        medias.add(m);
                    }
                }
                cleanSectionEvent.onNext(medias);
            }
        });
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((DuplicateHeaderViewHolder)holder).section.setText(Html.fromHtml(context.getString(R.string.duplicate_section_summary, totalSectionCount)));
    }

    /**
     * Header row inflated from item_clean_duplicate_header, with its text set in
     * onBindHeaderViewHolder.
     */
    static class DuplicateHeaderViewHolder extends AbsLayoutIdRecyclerViewHolder {

        @Bind(R.id.section)
        TextView section;

        public DuplicateHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_clean_duplicate_header);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Media cell inflated from item_media_duplicate, adding the best indicator and scale button to
     * the mosaic media holder.
     */
    public static class DuplicateMediaViewHolder extends MosaicMediaViewHolder {

        @Bind(R.id.best_indicator)
        View bestIndicator;

        @Bind(R.id.scale_btn)
        View scaleBtn;

        public DuplicateMediaViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_media_duplicate);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Section row inflated from item_media_section_duplicate, adding the delete button.
     */
    public static class DuplicateSectionViewHolder extends MosaicSectionViewHolder {

         @Bind(R.id.delete_btn)
         View deleteBtn;

        public DuplicateSectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_media_section_duplicate);
            ButterKnife.bind(this, itemView);
        }
    }
}
