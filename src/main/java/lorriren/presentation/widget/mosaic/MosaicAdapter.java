package lorriren.presentation.widget.mosaic;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import lorriren.common.ui.widget.SelectableRecyclerView;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.media.MediaLoader;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.SelectMode;
import lorriren.ui.widget.mosaic.MosaicDelegate;
import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The media of a mosaic list in sections: each section is one full-width title row followed by
 * its media, a media taking as many columns as its colSpan (one in a plain grid). The adapter
 * keeps which media are chosen; in choice mode a tap chooses, else it opens the media, and a long
 * press switches to choosing from that media on. Rows are made and filled by the delegate.
 */
public class MosaicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SelectableRecyclerView.DragSelectAdapter {

    /** Told when a media is pressed long, with its position, to start choosing from there. */
    public interface SelectionCallback {
        void refreshItems(int position);
    }

    /** View type of a media row; a title row has its section's type. */
    public static final int TYPE_MEDIA = 0;
    /** View type of the delegate's row above all sections. */
    public static final int TYPE_HEADER = -1;

    /** One row: a section's title (media null) or one of its media. */
    public static class MosaicItem {
        public final int type;
        public final MosaicSection section;
        public final Media media;
        /** What the row shows: the media, or the section's header. */
        public final Object data;
        /** A title row's lines: its section's header as the date; no section carries a place yet. */
        public final SectionPair sectionPair;

        MosaicItem(int type, MosaicSection section, Media media) {
            this.type = type;
            this.section = section;
            this.media = media;
            this.data = media != null ? media : section == null ? null : section.header;
            this.sectionPair = media != null || section == null ? null : new SectionPair(section.header, null);
        }
    }

    /** The date and place lines of a section's title row; either may be null. */
    public static class SectionPair {
        public final MosaicSection2 dateSection;
        public final MosaicSection2 placeSection;

        SectionPair(MosaicSection2 dateSection, MosaicSection2 placeSection) {
            this.dateSection = dateSection;
            this.placeSection = placeSection;
        }
    }

    public List<MosaicSection> sections = new ArrayList<>();
    /** Span of each position in the view's grid, made with the sections. */
    public int[] spanSizes = new int[0];

    public final List<MosaicItem> items = new ArrayList<>();
    private final List<Media> mediaList = new ArrayList<>();
    private final Set<MediaKey> selection = new LinkedHashSet<>();
    private final BehaviorSubject<Set<MediaKey>> selectionSubject = BehaviorSubject.create(Collections.<MediaKey>emptySet());
    /** A tapped media, with the list it belongs to, outside choice mode. */
    public final PublishSubject<Pair<List<Media>, Media>> groupSubject = PublishSubject.create();
    /** The chosen media when choosing starts. */
    public final PublishSubject<Set<MediaKey>> selectedMediaKeys = PublishSubject.create();
    private final PublishSubject<Void> exitSubject = PublishSubject.create();
    private final MosaicDelegate delegate;
    private final MediaLoader mediaLoader;
    private MosaicLayout layout;
    private final MosaicMode mode;
    private boolean editable;
    private SelectMode selectMode;
    private boolean sectionSelectable = true;
    private SelectionCallback selectionCallback;
    private FastScrollerCallback.DragAction dragAction;
    private int thumbSize;
    private boolean headerVisible = true;

    public MosaicAdapter(Context context, MosaicDelegate delegate, MosaicLayout layout, MosaicMode mode, boolean editable) {
        this.delegate = delegate == null ? new MosaicDelegate() : delegate;
        this.mediaLoader = new MediaLoader(context);
        this.layout = layout == null ? MosaicLayout.MOSAIC : layout;
        this.mode = mode == null ? MosaicMode.View : mode;
        this.editable = editable;
        this.selectMode = this.mode == MosaicMode.ChoiceOnly ? SelectMode.Choice
                : this.mode == MosaicMode.ViewOnly ? SelectMode.ViewOnly : SelectMode.View;
    }

    /** False leaves the delegate's header row out of the next layout of the sections. */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /** Lays the sections out for the view's grid; the caller notifies the change. */
    public void setSections(MosaicView view, List<MosaicSection> sections) {
        this.selectionCallback = view;
        this.view = view;
        this.sections = sections == null ? new ArrayList<MosaicSection>() : sections;
        MosaicConfig config = view.getConfig();
        int spanCount = Math.max(1, config.spanCount);
        int columnSpan = Math.max(1, spanCount / Math.max(1, config.columnCount));
        thumbSize = view.getWidth() / Math.max(1, config.columnCount);
        items.clear();
        mediaList.clear();
        List<Integer> spans = new ArrayList<>();
        if (headerVisible && delegate.getHeaderViewHolderClass() != null) {
            items.add(new MosaicItem(TYPE_HEADER, null, null));
            spans.add(spanCount);
        }
        for (MosaicSection section : this.sections) {
            items.add(new MosaicItem(section.type, section, null));
            spans.add(spanCount);
            for (Media media : section.mediaList) {
                items.add(new MosaicItem(TYPE_MEDIA, section, media));
                int columns = layout == MosaicLayout.GRID ? 1 : Math.max(1, media.colSpan);
                spans.add(Math.min(spanCount, columns * columnSpan));
                mediaList.add(media);
            }
        }
        if (relatedVisible && delegate.getRelatedClass() != null) {
            items.add(new MosaicItem(TYPE_RELATED, null, null));
            spans.add(spanCount);
        }
        spanSizes = new int[spans.size()];
        for (int i = 0; i < spanSizes.length; i++) {
            spanSizes[i] = spans.get(i);
        }
        // Keys of media no longer listed are let go.
        Set<MediaKey> listed = new LinkedHashSet<>();
        for (Media media : mediaList) {
            listed.add(media.getKey());
        }
        if (selection.retainAll(listed)) {
            emitSelection();
        }
    }

    public MosaicItem getItem(int position) {
        return items.get(position);
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public MediaLoader getMediaLoader() {
        return mediaLoader;
    }

    /** Side in pixels of a one-column cell, the size thumbnails are loaded at. */
    public int getThumbSize() {
        return thumbSize;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return delegate.createHeaderViewHolder(parent);
        }
        if (viewType == TYPE_RELATED) {
            return delegate.onCreateRelatedViewHolder(parent);
        }
        return viewType == TYPE_MEDIA ? delegate.createMediaViewHolder(parent)
                : delegate.createSectionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MosaicItem item = items.get(position);
        if (item.type == TYPE_HEADER) {
            delegate.bindHeaderViewHolder(holder);
            return;
        }
        if (item.type == TYPE_RELATED) {
            delegate.bindRelatedViewHolder(holder);
            return;
        }
        if (item.media == null) {
            delegate.bindSectionViewHolder(this, holder, item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChoiceMode() && sectionSelectable) {
                        setSectionSelected(item.section, !isSectionSelected(item.section));
                    }
                }
            });
            return;
        }
        delegate.bindMediaViewHolder(this, holder, item);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChoiceMode()) {
                    setItemSelected(holder.getAdapterPosition(), !isSelected(item.media));
                    if (selection.isEmpty()) {
                        exitSubject.onNext(null);
                    }
                } else {
                    groupSubject.onNext(Pair.create(mediaList, item.media));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!editable || selectMode == SelectMode.ViewOnly || selectionCallback == null) {
                    return false;
                }
                int at = holder.getAdapterPosition();
                setItemSelected(at, true);
                // The screen hears that choosing starts while the list is still in view mode.
                selectedMediaKeys.onNext(getSelection());
                selectionCallback.refreshItems(at);
                return true;
            }
        });
    }

    public RecyclerView.ItemDecoration createItemDecoration(int spacing) {
        return delegate.createItemDecoration(spacing);
    }

    /** The preview finished loading the media at position; its cell is drawn again. */
    public void onItemLoaded(int position, boolean animate) {
        notifyItemChanged(position);
    }

    /** Where the media's cell is on screen, or null when it is not shown. */
    public Rect getItemRect(MosaicView view, Media media) {
        int position = view.indexOfMedia(media);
        RecyclerView.ViewHolder holder = position < 0 ? null : view.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            return null;
        }
        int[] location = new int[2];
        holder.itemView.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + holder.itemView.getWidth(),
                location[1] + holder.itemView.getHeight());
    }

    /** The title of the section that holds pos. */
    public DateLabel resolveItem(DateLabel label, int pos) {
        DateLabel result = label == null ? new DateLabel() : label;
        MosaicSection2 header = pos >= 0 && pos < items.size() && items.get(pos).section != null ? items.get(pos).section.header : null;
        result.text = delegate.formatSectionTitle(header == null ? null : header.getText());
        return result;
    }

    public void setDragAction(FastScrollerCallback.DragAction action) {
        this.dragAction = action;
    }

    // ----- choosing

    public void setSelectMode(SelectMode selectMode) {
        if (mode == MosaicMode.ViewOnly || mode == MosaicMode.ChoiceOnly) {
            return;
        }
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    public boolean isChoiceMode() {
        return selectMode == SelectMode.Choice;
    }

    public void setSectionSelectable(boolean sectionSelectable) {
        this.sectionSelectable = sectionSelectable;
    }

    public boolean isSectionSelectable() {
        return sectionSelectable;
    }

    public Set<MediaKey> getSelection() {
        return new LinkedHashSet<>(selection);
    }

    /** Chooses exactly the listed media among keys; null chooses none. */
    public void setSelection(Set<MediaKey> keys) {
        selection.clear();
        if (keys != null) {
            for (Media media : mediaList) {
                if (keys.contains(media.getKey())) {
                    selection.add(media.getKey());
                }
            }
        }
        emitSelection();
        notifyDataSetChanged();
    }

    public boolean isSelected(Media media) {
        return selection.contains(media.getKey());
    }

    public boolean isSectionSelected(MosaicSection section) {
        for (Media media : section.mediaList) {
            if (!selection.contains(media.getKey())) {
                return false;
            }
        }
        return !section.mediaList.isEmpty();
    }

    public void setSectionSelected(MosaicSection section, boolean selected) {
        for (Media media : section.mediaList) {
            if (selected) {
                selection.add(media.getKey());
            } else {
                selection.remove(media.getKey());
            }
        }
        emitSelection();
        notifyDataSetChanged();
    }

    @Override
    public void setItemSelected(int position, boolean selected) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        MosaicItem item = items.get(position);
        if (item.media == null) {
            return;
        }
        boolean changed = selected ? selection.add(item.media.getKey()) : selection.remove(item.media.getKey());
        if (changed) {
            emitSelection();
            notifyItemChanged(position);
            // The section's title shows whether all its media are chosen.
            notifyItemChanged(items.indexOf(sectionRow(item.section)));
        }
    }

    public void selectAll() {
        for (Media media : mediaList) {
            selection.add(media.getKey());
        }
        emitSelection();
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selection.clear();
        selectionSet.clear();
        emitSelection();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selection.size();
    }

    /** The chosen media, in list order. */
    public List<Media> getSelectedMedia() {
        List<Media> result = new ArrayList<>();
        for (Media media : mediaList) {
            if (selection.contains(media.getKey())) {
                result.add(media);
            }
        }
        return result;
    }

    /** The chosen media when a long press starts choosing. */
    public Observable<Set<MediaKey>> getSelectionObservable() {
        return selectedMediaKeys.asObservable();
    }

    /** A tap in choice mode that let go of the last chosen media: the list may leave choosing. */
    public Observable<Void> getExitObservable() {
        return exitSubject.asObservable();
    }

    public Observable<Integer> getCountObservable() {
        return selectionSubject.map(keys -> keys.size()).distinctUntilChanged();
    }

    /** The count of chosen media, now and at each change. */
    public Observable<Integer> selectionChanges() {
        return getCountObservable();
    }

    /** A tapped media, with the list it belongs to, outside choice mode. */
    public Observable<Pair<List<Media>, Media>> itemClicks() {
        return groupSubject.asObservable();
    }

    private MosaicItem sectionRow(MosaicSection section) {
        for (MosaicItem item : items) {
            if (item.section == section && item.media == null) {
                return item;
            }
        }
        return null;
    }

    private void emitSelection() {
        selectionSubject.onNext(Collections.unmodifiableSet(new LinkedHashSet<>(selection)));
    }

    // Part b (the moment page): the related row below the sections, the layout switch, the features.
    /** View type of the delegate's row below all sections. */
    public static final int TYPE_RELATED = -2;
    private boolean relatedVisible;
    private boolean featureEnabled = true;

    /** Shows or hides the delegate's related row, laying the sections out again. */
    public void setRelatedVisible(boolean relatedVisible) {
        if (this.relatedVisible != relatedVisible) {
            this.relatedVisible = relatedVisible;
            if (selectionCallback instanceof MosaicView) {
                setSections((MosaicView) selectionCallback, sections);
                notifyDataSetChanged();
            }
        }
    }

    public MosaicLayout getLayout() {
        return layout;
    }

    /** Whether the account may use the smart features; off for an account without them. */
    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    // ----- the stream page's grid

    /** Scrolls a list to the media of an id. */
    public interface Scroller {
        void scrollTo(long mediaId);
    }

    /** Whether a section's title row, tapped outside choice mode, tells the delegate. */
    public boolean sectionClickable;
    /** Told when a section's media were chosen or let go as a whole. */
    public final PublishSubject<Void> selectionChangeSubject = PublishSubject.create();
    private final SelectionSet selectionSet = new SelectionSet();
    private MosaicView view;

    public SelectMode getSelectMode() {
        return selectMode;
    }

    /** Lines the media up as the layout says from the next setSections on. */
    public void setLayout(MosaicLayout layout) {
        this.layout = layout == null ? MosaicLayout.MOSAIC : layout;
    }

    /** The headers of the sections chosen as a whole. */
    public SelectionSet getSelectionSet() {
        return selectionSet;
    }

    /** A list that can't start choosing shows no choice marks. */
    public boolean isCheckboxHidden() {
        return !editable;
    }

    public int getHeaderCount() {
        return !items.isEmpty() && items.get(0).type == TYPE_HEADER ? 1 : 0;
    }

    public int getHeaderPosition() {
        return getHeaderCount() == 1 ? 0 : -1;
    }

    /** Chooses or lets go the rows from from up to, not with, to. */
    public void setRangeChecked(int from, int to, boolean checked) {
        for (int position = from; position < to; position++) {
            setItemSelected(position, checked);
        }
    }

    public Scroller getScroller() {
        return mediaId -> {
            for (Media media : mediaList) {
                if (media.getKey().getMediaId() == mediaId && view != null) {
                    view.scrollToMedia(media);
                    return;
                }
            }
        };
    }

    // Part d (the album page): a guest's album allows no choosing; the media at the top of the list.
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The first media at or below the view's first visible row, or null when none is shown. */
    public Media getTopMedia(MosaicView view) {
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        int first = layoutManager instanceof androidx.recyclerview.widget.LinearLayoutManager
                ? ((androidx.recyclerview.widget.LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() : 0;
        for (int i = Math.max(first, 0); i < items.size(); i++) {
            if (items.get(i).media != null) {
                return items.get(i).media;
            }
        }
        return null;
    }
}
