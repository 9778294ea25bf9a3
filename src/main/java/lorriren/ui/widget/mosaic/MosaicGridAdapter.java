/*
 * Adapts a flat list of media to a RecyclerView grid with one cell per media item, and reports
 * user actions through Rx subjects. setMediaList rebuilds both the media list and the parallel
 * Item list. onBindViewHolder then draws each cell from its Item, showing a selection checkbox and
 * a sync indicator, and installs click handlers chosen by the ViewMode. The selection lives in a
 * MosaicGridSelection whose count callers can observe. When a click happens, the ViewState decides
 * whether it views or toggles the item. Most mutators call notifyDataSetChanged, which redraws
 * every visible cell.
 */
package lorriren.ui.widget.mosaic;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.media.MediaLoader;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.view.ViewMode;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.MediaSyncIndicatorView;
import lorriren.ui.widget.MediaView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.util.SetUtils;

import tc.lorriren.R;

public class MosaicGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final RequestManager requestManager;
    private final ViewMode mode;
    private final int colWidth;
    private final int colCount;
    private final MosaicDecoration itemDecoration;
    private final MediaLoader mediaLoader;
    final MosaicGridSelection selection;
    /**
     * Either View or Choice. Click handlers read it when the click happens, so a change takes
     * effect without rebinding, but checkbox visibility changes only after a redraw.
     */
    ViewState state;

    /**
     * Holds one Item per entry of mediaList, in the same order; adapter positions index this list.
     */
    protected final List<Item> items = new ArrayList<>();
    /**
     * Sync state for each local id, replaced in full by setSyncStateMap. Ids that are absent show
     * state 0.
     */
    private final Map<Long, Integer> localMediaSyncStateMap = new HashMap<>();
    /**
     * Looked up by id for cloud media, with 2 used when the id is absent.
     */
    private final Map<Long, Integer> cloudMediaSyncStateMap = new HashMap<>();
    private final List<Media> mediaList = new ArrayList<>();
    private String currentSection;
    private boolean showIndicator = true;

    /**
     * A PublishSubject delivers only to subscribers present when it emits, so a click with no
     * subscriber is lost.
     */
    PublishSubject<Media> viewEvent = PublishSubject.create();
    /**
     * Fires for taps in PickChoice mode.
     */
    PublishSubject<Media> pickEvent = PublishSubject.create();
    PublishSubject<Set<MediaKey>> startSelectionEvent = PublishSubject.create();

    public MosaicGridAdapter(Context context,
                             MosaicConfig config,
                             RequestManager requestManager,
                             ViewMode mode) {
        this.context = context;
        this.requestManager = requestManager;
        this.mode = mode;

        colWidth = config.colWidth;
        colCount = config.colCount;

        itemDecoration = new MosaicDecoration(context, 0, colWidth, colCount);

        mediaLoader = new MediaLoader(this.context);

        selection = new MosaicGridSelection();
        // Starting from an empty collection makes the selection emit a count of 0.
        selection.set(new ArrayList<Media>());

        // state based on viewmode
        if (mode == ViewMode.ViewOnly) {
            state = ViewState.View;
        } else if (mode == ViewMode.ChoiceOnly || mode == ViewMode.PickChoice) {
            state = ViewState.Choice;
        } else {
            state = ViewState.View;
        }
    }

    public Observable<Set<MediaKey>> startSelectionEvent() {
        return startSelectionEvent;
    }

    public Observable<Media> viewEvent() {
        return viewEvent;
    }

    public Observable<Integer> selectionCount() {
        return selection.selectionCount();
    }

    /**
     * Replaces the local sync states instead of merging them, then redraws all cells.
     */
    public void setSyncStateMap(Map<Long, Integer> data) {
        localMediaSyncStateMap.clear();
        localMediaSyncStateMap.putAll(data);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so cells already bound keep their indicator until they are
     * bound again.
     */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void setSelection(Collection<? extends Media> mediaList) {
        this.selection.set(mediaList);
        notifyDataSetChanged();
    }

    public ViewState getState() {
        return this.state;
    }

    public void setState(ViewState state) {
        this.state = state;
        // Leaving choice mode drops the selection, which emits a count of 0 to selectionCount
        // observers.
        if (state == ViewState.View) {
            this.clearSelection();
        }
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return this.selection.size() > 0;
    }

    public void clearSelection() {
        // Does not redraw on its own; setState notifies afterwards.
        this.selection.clear();
    }

    public EditLibInfo getEditInfo() {
        return new EditLibInfo(state == ViewState.Choice, getSelectionKeys());
    }

    public Set<MediaKey> getSelectionKeys() {
        // Returns the selection map's live key view rather than a snapshot, so it changes as the
        // selection changes.
        return selection.keys();
    }

    public Collection<Media> getSelectionValues() {
        return selection.values();
    }

    public int getSelectionCount() {
        return this.selection.size();
    }

    public List<Media> getMediaList() {
        // Returns the internal list itself, so changing it bypasses items and
        // notifyDataSetChanged.
        return mediaList;
    }

    public void setMediaList(List<? extends Media> mediaList) {
        this.mediaList.clear();
        this.items.clear();
        // mediaList is empty at this point, so this clears the selection rather than selecting the
        // new media.
        this.selection.set(this.mediaList);

        this.mediaList.addAll(mediaList);
        for (Media media : this.mediaList) {
            // Each media gets a 1x1 cell of the single media type.
            this.items.add(new Item(Item.TYPE_MEDIA, media, 1, 1));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Item item = this.items.get(position);
        return item.type;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because TYPE_MEDIA is the only type.
        return new MediaViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Item item = this.items.get(position);
        // The cast holds because onCreateViewHolder only creates MediaViewHolder instances.
        updateMediaViewHolder((MediaViewHolder) holder, item.media);
    }

    private void updateMediaViewHolder(MediaViewHolder holder, final Media media) {
        final MediaView image = holder.image;
        final TextView debug = holder.debug;
        final ImageView checkbox = holder.checkbox;

        // Records which media this recycled holder now shows.
        holder.media = media;
        image.setMedia(mediaLoader, requestManager, media, colWidth);

        // The checkbox appears only when the mode reports choice support and the adapter is in
        // Choice state. Its selected flag matches membership by key.
        if (this.mode.supportChoice() && this.state == ViewState.Choice) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setSelected(this.selection.isSelected(media));
        } else {
            checkbox.setVisibility(View.GONE);
        }

        if (this.showIndicator) {
            holder.indicator.setVisibility(View.VISIBLE);

            if (media instanceof LocalMedia) {
                // Clears any indicator click listener a recycled holder may still carry.
                holder.indicator.setOnClickListener(null);

                // Local media are looked up by localId and default to sync state 0 when absent
                // from the map.
                int syncstate = localMediaSyncStateMap.containsKey(((LocalMedia) media).localId) ?
                        localMediaSyncStateMap.get(((LocalMedia) media).localId) : 0;
                holder.indicator.setSyncState(syncstate, 0);

            } else if (media instanceof CloudMedia) {
                // Cloud media are looked up by id and default to state 2.
                int syncstate = cloudMediaSyncStateMap.containsKey(((CloudMedia) media).id) ?
                        cloudMediaSyncStateMap.get(((CloudMedia) media).id) : 2;
                holder.indicator.setSyncState(syncstate, 0);

            }
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

        // Listeners are installed again on every bind because holders are recycled across
        // positions, and each new listener replaces the previous one. They capture this bind's
        // media and read state when the click happens.
        switch (this.mode) {
            case ViewOnly:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MosaicGridAdapter.this.viewEvent.onNext(media);
                    }
                });
                break;
            // In ChoiceOnly mode a tap toggles the item and a long press views it.
            case ChoiceOnly:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MosaicGridAdapter.this.toggle(checkbox, media);
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        MosaicGridAdapter.this.viewEvent.onNext(media);
                        return true;
                    }
                });
                break;
            case ViewChoice:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MosaicGridAdapter.this.state == ViewState.View) {
                            MosaicGridAdapter.this.viewEvent.onNext(media);
                        } else {
                            MosaicGridAdapter.this.toggle(checkbox, media);
                        }
                    }
                });
                // In View state a long press selects the item and emits its key as a one-element
                // set. The checkbox is not redrawn here and appears on the next bind, for example
                // after setState. In Choice state a tap toggles and a long press views.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (MosaicGridAdapter.this.state == ViewState.View) {
                            MosaicGridAdapter.this.selection.put(media);
                            MosaicGridAdapter.this.startSelectionEvent.onNext(SetUtils.newHashSet(media.getKey()));
                        } else {
                            MosaicGridAdapter.this.viewEvent.onNext(media);
                        }
                        return true;
                    }
                });
                break;
            case PickChoice:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MosaicGridAdapter.this.pickEvent.onNext(media);
                    }
                });
                break;
        }
    }

    /**
     * Toggles by key, which emits the new count. It then redraws every cell so the checkbox shows
     * the change.
     */
    final void toggle(View checkbox, final Media media) {
        this.selection.toggle(media);
        notifyDataSetChanged();
    }

    /**
     * Describes one grid cell; setMediaList always passes 1 for both spans.
     */
    public static class Item {
        public final static int TYPE_MEDIA = 0;

        public final int type;
        final int rowSpan;
        final int colSpan;
        Media media;

        public Item(int type, Media media, int rowSpan, int colSpan) {
            this.type = type;
            this.media = media;
            this.rowSpan = rowSpan;
            this.colSpan = colSpan;
        }

    }

    public static class MediaViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.image) MediaView image;
        @Bind(R.id.indicator) MediaSyncIndicatorView indicator;
        @Bind(R.id.checkbox) ImageView checkbox;
        @Bind(R.id.debug_info) TextView debug;

        public Media media;

        public MediaViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_media);
            ButterKnife.bind(this, itemView);
        }
    }
}
