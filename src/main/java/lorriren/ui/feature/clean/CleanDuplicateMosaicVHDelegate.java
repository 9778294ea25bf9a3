/*
 * Builds and binds the header, media and section rows of a mosaic list that groups duplicate media
 * into sections. A media cell shows its best indicator when the media's time equals its section's
 * time. A section's delete button is enabled only while one of its medias is selected. Delete and
 * ignore clicks publish to two public subjects that callers subscribe to. updateDuplicateSelection
 * preselects the non-best medias, and section binding reads that selection.
 */
package lorriren.ui.feature.clean;

import android.content.Context;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.Analytics2;
import lorriren.AccountManager;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.util.Triple;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.ui.widget.mosaic.MediaSectionViewHolder;
import lorriren.ui.widget.mosaic.MosaicData;
import lorriren.ui.widget.mosaic.MosaicDelegate;
import lorriren.ui.widget.mosaic.MosaicSectionViewHolder;
import lorriren.ui.widget.notify.PinnedBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CleanDuplicateMosaicVHDelegate extends MosaicDelegate {

    /**
     * Each delete emits the section tag, the section time and that section's selected medias. A
     * PublishSubject passes items only to observers that are subscribed at that moment.
     */
    public PublishSubject<Triple<String, Long, List<Media>>> deleteSubject = PublishSubject.create();
    /**
     * Emits the whole section whose ignore button was tapped.
     */
    public PublishSubject<MosaicSection> ignoreSubject = PublishSubject.create();
    private boolean selectable;

    public CleanDuplicateMosaicVHDelegate(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public Class getMediaViewHolderClass() {
        return DuplicateMediaViewHolder.class;
    }

    /**
     * The argument is ignored, so every kind of section uses the same holder class.
     */
    @Override
    public Class getSectionViewHolderClass(int ptr) {
        return DuplicateSectionViewHolder.class;
    }

    @Override
    public Class getHeaderViewHolderClass() {
        return DuplicateHeaderViewHolder.class;
    }

    @Override
    public Class getDataClass() {
        return MosaicData.class;
    }

    @Override
    public RecyclerView.ViewHolder createMediaViewHolder(ViewGroup parent) {
        return new DuplicateMediaViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int ptr) {
        return new DuplicateSectionViewHolder(parent);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return new DuplicateHeaderViewHolder(parent);
    }

    @Override
    public void bindMediaViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem mosaicItem) {
        super.bindMediaViewHolder(adapter, holder, mosaicItem);
        // Both branches set visibility because holders are reused. Example: with section.time
        // 1000, a media at 1000 shows the indicator and one at 900 gets INVISIBLE, which keeps its
        // layout space.
        if (getMediaTime(mosaicItem.media) == mosaicItem.section.time) {
            ((DuplicateMediaViewHolder) holder).bestIndicator.setVisibility(View.VISIBLE);
        } else {
            ((DuplicateMediaViewHolder) holder).bestIndicator.setVisibility(View.INVISIBLE);
        }
        ((DuplicateMediaViewHolder) holder).scaleBtn.setVisibility(View.VISIBLE);
        ((DuplicateMediaViewHolder) holder).scaleBtn.setOnClickListener(new ScaleClickListener(adapter, mosaicItem));
    }

    /**
     * Pairs the adapter's whole media list with the tapped media, not just the media of its
     * section.
     */
    static final /* synthetic */ void onScaleClick(MosaicAdapter adapter, MosaicAdapter.MosaicItem mosaicItem, View view) {
        adapter.scaleSubject.onNext(Pair.create(adapter.getMediaList(), mosaicItem.media));
    }

    @Override
    public void bindSectionViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem mosaicItem) {
        super.bindSectionViewHolder(adapter, holder, mosaicItem);

        DuplicateSectionViewHolder vh = (DuplicateSectionViewHolder) holder;
        // The button is reset to disabled first because a recycled holder keeps the previous
        // section's state. The loop re-enables it at the first selected media and stops.
        vh.deleteBtn.setEnabled(false);
        for (Media media : mosaicItem.section.medias) {
            if (adapter.getSelection().isSelected(media)) {
                vh.deleteBtn.setEnabled(true);
                break;
            }
        }
        // New listeners are created on each bind and capture the current item, so a recycled row
        // acts on its new section.
        vh.deleteBtn.setOnClickListener(new DeleteClickListener(this, mosaicItem, adapter));
        vh.ignoreBtn.setOnClickListener(new IgnoreClickListener(this, mosaicItem));
    }

    final /* synthetic */ void onDeleteClick(MosaicAdapter.MosaicItem mosaicItem, MosaicAdapter adapter, View view) {
        // The analytics event depends on the reporting flag, but the emission below happens either
        // way.
        if (AccountManager.getInstance().isReportEnabled()) {
            Analytics2.onEvent("cleanSuccess");
        }
        // Capacity is the section size, the most the filter can keep. Only this section's selected
        // medias are kept, in section order.
        List<Media> list = new ArrayList<>(mosaicItem.section.medias.size());
        for (Media media : mosaicItem.section.medias) {
            if (adapter.getSelection().isSelected(media)) {
                list.add(media);
            }
        }
        // Example: for section tag t, time 1000 and medias A (selected), B and C (selected), this
        // emits (t, 1000, [A, C]).
        this.deleteSubject.onNext(Triple.of(mosaicItem.section.tag, mosaicItem.section.time, list));
    }

    final /* synthetic */ void onIgnoreClick(MosaicAdapter.MosaicItem mosaicItem, View view) {
        if (AccountManager.getInstance().isReportEnabled()) {
            Analytics2.onEvent("ignoreCleanSuggestion");
        }
        // Publishes the section object itself, leaving selection and analytics-independent
        // handling to subscribers.
        this.ignoreSubject.onNext(mosaicItem.section);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // The title text comes from a string resource resolved through the holder's own context.
        Context ctx = holder.itemView.getContext();
        ((DuplicateHeaderViewHolder) holder).pinnedBar.setInfoText(ctx.getString(R.string.guest_pinnedBar_duplicateRemover_title));
    }

    /**
     * Attach and detach need no work for these rows.
     */
    @Override
    public void onViewAttached(RecyclerView.ViewHolder viewHolder, MosaicAdapter adapter) {}

    @Override
    public void onViewDetached(RecyclerView.ViewHolder viewHolder) {
    }

    static class DuplicateHeaderViewHolder extends BaseViewHolder {
        @BindView(R.id.pinned_bar)
        PinnedBar pinnedBar;

        public DuplicateHeaderViewHolder(ViewGroup parent) {
            // The layout comes from PinnedBar. The bind call must follow super so that itemView
            // exists when pinnedBar is filled.
            super(parent, PinnedBar.getPinnedBarWrapperLayout());
            ButterKnife.bind(this, this.itemView);
        }
    }

    public static class DuplicateMediaViewHolder extends MediaSectionViewHolder {
        @BindView(R.id.best_indicator) View bestIndicator;
        @BindView(R.id.scale_btn) View scaleBtn;

        public DuplicateMediaViewHolder(ViewGroup parent) {
            // Inflates the duplicate media layout before binding, so bestIndicator and scaleBtn
            // refer to views in it.
            super(parent, R.layout.item_media_duplicate);
            ButterKnife.bind(this, this.itemView);
        }
    }

    public static class DuplicateSectionViewHolder extends MosaicSectionViewHolder {
        @BindView(R.id.delete_btn) View deleteBtn;
        @BindView(R.id.ignore_btn) View ignoreBtn;

        public DuplicateSectionViewHolder(ViewGroup parent) {
            // Inflates the duplicate section layout before binding, so both buttons exist when
            // listeners are set.
            super(parent, R.layout.item_media_section_duplicate);
            ButterKnife.bind(this, this.itemView);
        }
    }

    /**
     * Media that are neither CloudMedia nor LocalFileMedia get 0, so they count as best only in a
     * section whose time is 0.
     */
    private long getMediaTime(Media media) {
        long time = 0;
        if (media instanceof CloudMedia) {
            time = ((CloudMedia) media).time;
        } else if (media instanceof LocalFileMedia) {
            time = ((LocalFileMedia) media).time;
        }

        return time;
    }

    // Selects every media of each section except the best one
    public void updateDuplicateSelection(MosaicAdapter adapter, List<MosaicSection> duplicate) {
        // Both the adapter selection and its selected set are emptied, so nothing from an earlier
        // pass stays selected.
        adapter.clearSelection();
        adapter.getSelectedSet().clear();
        // Collecting keys in a set means a media found in two sections is selected once, and an
        // empty list selects nothing.
        Set<MediaKey> set = new HashSet<>();
        for (MosaicSection s : duplicate) {
            for (Media media : s.medias) {
                // Example: with section time 1000 and medias at 1000, 1000 and 900, only the 900
                // one is selected. Both 1000 ones count as best.
                if (getMediaTime(media) != s.time) {
                    set.add(media.getKey());
                }
            }
        }

        adapter.selectKeys(set);
    }

    /**
     * Uses the same two-step clearing as updateDuplicateSelection, without selecting anything
     * afterwards.
     */
    public void clearSelection(MosaicAdapter adapter) {
        adapter.clearSelection();
        adapter.getSelectedSet().clear();
    }
}
