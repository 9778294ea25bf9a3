/*
 * Turns a list of media sections into a flat RecyclerView grid. setSectionList builds the rows: an
 * optional header row, then for each section a full-width title row and one cell per media, padded
 * with placeholder cells to whole rows, and finally a load-more row. onCreateViewHolder and
 * onBindViewHolder pick a holder by Item type, and binding reads the shared ViewMode, ViewState
 * and MosaicSelection to decide checkbox visibility and click handling. User actions leave the
 * adapter through PublishSubject streams for viewing, picking, starting a selection, manual
 * selection, expanding and collapsing. Subclasses supply the header row and paging through the
 * protected hooks, and the preload and fast-scroll interfaces read the same item list.
 */
package lorriren.ui.widget.mosaic;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.media.MediaLoader;
import lorriren.ui.RecyclerViewPreloader;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.view.ViewMode;
import lorriren.ui.view.ViewState;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.MediaSyncIndicatorView;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.subjects.PublishSubject;

import solid.util.L;
import solid.util.SetUtils;

import tc.lorriren.R;

public class MosaicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements RecyclerViewPreloader.PreloadModelProvider<Media>,
        RecyclerViewFastScroller.BubbleTextGetter {
    private static final String TAG = "MosaicAdapter";

    /**
     * Tag key under which a section's arrow view records whether it is expanded, so this state
     * lives on the view and not on the section.
     */
    private static final int KEY_EXPAND = R.id.expand_id;
    private static final String TAG_EXPAND = "expand";
    private static final String TAG_COLLAPSE = "collapse";

    /**
     * The sections as last passed to setSectionList. The title rows in items hold copies built
     * from them, so the two are distinct objects.
     */
    public List<MediaSection> sections = new ArrayList<>();
    public PublishSubject<Media> viewEvent = PublishSubject.create();
    /**
     * Emitted with null each time the user toggles a selection by hand, from a media cell or a
     * section checkbox.
     */
    public PublishSubject<Void> manualSelectEvent = PublishSubject.create();
    /**
     * These carry the section's media list when its arrow switches to expanded or collapsed. The
     * adapter changes no rows itself in response.
     */
    public PublishSubject<List<Media>> expandMediaEvent = PublishSubject.create();
    public PublishSubject<List<Media>> collapseMediaEvent = PublishSubject.create();
    /**
     * Flat rows shown by the RecyclerView, rebuilt only by setSectionList. Adapter positions index
     * straight into this list.
     */
    protected final List<Item> items = new ArrayList<>(1024);

    /**
     * All media of all sections in section order, used to turn an item position into a media
     * index.
     */
    private List<Media> mediaList = new ArrayList<>();

    private ViewMode mode;
    private RequestManager requestManager;
    private int colWidth;
    public Context context;
    private int colCount;
    private boolean hasHeader;
    private MediaLoader mediaLoader;

    public MosaicSelection selection;

    /**
     * Read during binding: Choice shows cell checkboxes, and in ViewChoice mode it turns clicks
     * into toggles.
     */
    ViewState state;

    private boolean expandable;

    private boolean showIndicator = true;

    /**
     * Emitted on any click of a media cell in PickChoice mode.
     */
    PublishSubject<Media> pickEvent = PublishSubject.create();
    PublishSubject<Set<MediaKey>> startSelectionEvent = PublishSubject.create();

    /**
     * Read by LoadMoreViewHolder on every bind. hasMore shows the spinner, and loadingMore stops
     * onLoadMore being called again while a page is already loading.
     */
    boolean hasMore;
    boolean loadingMore;

    /**
     * Compares only the keys, position by position. A null list gives false, even when both lists
     * are null, and two empty lists give true.
     */
    public static boolean isTheSameList(List<Media> oldItems, List<Media> newItems) {

        if (oldItems == null || newItems == null) {
            return false;
        }

        if (oldItems.size() != newItems.size()) {
            return false;
        }

        for (int i = 0; i < oldItems.size(); i++) {
            if (!oldItems.get(i).getKey().equals(newItems.get(i).getKey())) {
                return false;
            }
        }

        return true;
    }

    public MosaicAdapter(Context context, MosaicConfig config,
            RequestManager requestManager, boolean hasHeader, ViewMode mode) {

        init(context, config, requestManager, hasHeader, mode);
    }

    public List<MediaSection> getSections() {
        return sections;
    }

    /**
     * Negative positions give -1, as do rows that are not media cells, while a position past the
     * end throws from List.get. The result is whatever mediaList.indexOf finds, so it depends on
     * Media equality.
     */
    public int getMediaIndexFromItemIndex(int position) {
        if (position < 0) {
            return -1;
        }

        Item item = items.get(position);

        return item.type != Item.TYPE_MEDIA ? -1 : mediaList.indexOf(item.media);
    }

    public int getMediaIndexFromMd5(String md5) {

        // only the first 500 media are searched
        for (int i = 0; i < 500 && i < mediaList.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null md5 matches the first searched
            // media whose md5 is null.
            if (android.text.TextUtils.equals(mediaList.get(i).md5, md5)) {
                return i;
            }
        }

        return -1;
    }

    public MediaLoader getMediaLoader() {
        return mediaLoader;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public int getColWidth() {
        return colWidth;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public static class MosaicSectionViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.section_item)
        public LinearLayout sectionItem;
        @Bind(R.id.checkbox)
        public ImageView checkbox;
        @Bind(R.id.section)
        public TextView section;
        @Bind(R.id.section_detail)
        public TextView sectionDetail;
        @Bind(R.id.down_arrow)
        public ImageView expand;

        public MosaicSectionViewHolder(ViewGroup parent, int layout) {
            super(parent, layout);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class MosaicMediaViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.image)
        public MediaView image;
        @Bind(R.id.indicator)
        public MediaSyncIndicatorView indicator;
        @Nullable
        @Bind(R.id.comment)
        public ImageView comment;
        @Bind(R.id.checkbox)
        public ImageView checkbox;
        @Bind(R.id.debug_info)
        public TextView debug;
        public Media media;

        public MosaicMediaViewHolder(ViewGroup parent, int layout) {
            super(parent, layout);
            ButterKnife.bind(this, itemView);
        }
    }

    static class PlaceholderViewHolder extends AbsLayoutIdRecyclerViewHolder {
        public PlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_media_placeholder);
        }
    }

    public static class LoadMoreViewHolder extends AbsLayoutIdRecyclerViewHolder {
        MosaicAdapter adapter;

        @Bind(R.id.progress)
        public RelativeLayout progress;

        public LoadMoreViewHolder(MosaicAdapter adapter, ViewGroup parent) {
            super(parent, R.layout.item_progress_load_more);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Called on each bind of the last row. If onLoadMore returns false, as the default does,
         * loadingMore stays false and the next bind asks again.
         */
        public void update() {
            if (adapter.hasMore) {
                progress.setVisibility(View.VISIBLE);
                if (!adapter.loadingMore) {
                    adapter.loadingMore = adapter.onLoadMore(this);
                }
            }
            else {
                progress.setVisibility(View.GONE);
            }
        }
    }

    public Observable<Set<MediaKey>> startSelectionEvent() {
        return startSelectionEvent;
    }

    public Observable<Media> viewEvent() {
        return viewEvent;
    }

    public Observable<Media> pickEvent() {
        return pickEvent;
    }

    /**
     * One row of the grid. setSectionList sets the spans: media and placeholder cells are 1 by 1,
     * while header, section title and load-more rows span colCount columns.
     */
    public static class Item {
        public static final int TYPE_MEDIA = 0;
        public static final int TYPE_SECTION = 1;
        public static final int TYPE_MEDIA_PLACEHOLDER = 2;
        public static final int TYPE_HEADER = 10;
        public static final int TYPE_LOADMORE = 11;

        public final int type;
        public final MediaSection section;
        /**
         * Not final, so replaceLocalMediaWithCloudMedia can swap the media of an existing row in
         * place.
         */
        public Media media;

        final int rowSpan;
        final int colSpan;

        public Item(int type, MediaSection section, Media media, int row, int col) {
            this.type = type;
            this.section = section;
            this.media = media;
            this.rowSpan = row;
            this.colSpan = col;
        }
    }

    public Observable<Integer> selectionCount() {
        return selection.selectionCount();
    }

    public Observable<Void> selectAll() {
        return selection.selectAll();
    }

    public Observable<Void> selectNone() {
        return selection.selectNone();
    }

    /**
     * Follows hasHeader at once, while the items list only gains or loses its header row on the
     * next setSectionList.
     */
    public int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }

    public void setSectionList(List<MediaSection> list) {

        if (L.enable()) {
            L.i(TAG, "set section list");
        }

        mediaList.clear();
        sections.clear();
        items.clear();
        // The selection is handed the new sections here, which is why init must create selection
        // before its first call to this method.
        selection.setSectionList(list);

        sections.addAll(list);

        for (MediaSection section : list) {
            mediaList.addAll(section.items);
        }

        if (hasHeader) {
            Item header = new Item(Item.TYPE_HEADER, null, null, 1, colCount);
            items.add(header);
        }

        for (MediaSection section0 : list) {
            // Each title row gets a new MediaSection built from the same items, header, detail and
            // best id, so Item.section is never the object held in sections.
            MediaSection section = new MediaSection(section0.items, section0.header,
                    section0.headerDetail, section0.bestId);
            items.add(new Item(Item.TYPE_SECTION, section, null, 1, colCount));

            // put section media items
            int itemCount = section.items.size();
            // Rounds up to a whole number of rows. With colCount 4 and 6 media, (6 + 3) / 4 * 4 =
            // 8, so cells 6 and 7 become placeholders. An empty section gives 0 cells and only its
            // title row, and colCount must be non-zero because it is a divisor.
            itemCount = (itemCount + colCount - 1) / colCount * colCount;  // align to colCount
            for (int i = 0; i < itemCount; i++) {
                if (i < section.items.size()) {
                    items.add(new Item(Item.TYPE_MEDIA, section, section.items.get(i), 1, 1));
                }
                else {
                    items.add(new Item(Item.TYPE_MEDIA_PLACEHOLDER, null, null, 1, 1));
                }
            }
        }

        // The load-more row is appended last even for an empty list, and setHasMore and
        // setLoadingMore rely on this when they refresh getItemCount() - 1.
        Item loadMore = new Item(Item.TYPE_LOADMORE, null, null, 1, colCount);
        items.add(loadMore);

        notifyDataSetChanged();
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public void addSelection(Set<MediaKey> medias) {
        selection.add(medias);
        notifyDataSetChanged();
    }

    public void setSelectionAll() {
        selection.setAll();
        notifyDataSetChanged();
    }

    public void setSelectionNone() {
        selection.setNone();
        notifyDataSetChanged();
    }

    public ViewState getState() {
        return state;
    }

    /**
     * Entering View state drops the selection, and every row is redrawn so the checkboxes follow
     * the new state.
     */
    public void setState(ViewState state) {
        this.state = state;

        if (state == ViewState.View) {
            clearSelection();
        }
        notifyDataSetChanged();
    }

    public boolean hasSelection() {
        return selection.size() > 0;
    }

    public void clearSelection() {
        selection.clear();
    }

    public EditLibInfo getEditInfo() {
        return new EditLibInfo(state == ViewState.Choice, getSelectionKeys());
    }

    public MosaicSelection getSelection() {
        return selection;
    }

    public void setSelection(Set<MediaKey> keySet) {
        selection.set(keySet);
        notifyDataSetChanged();
    }

    public Set<MediaKey> getSelectionKeys() {
        return selection.keys();
    }

    public Collection<Media> getSelectionValues() {
        return selection.values();
    }

    public int getSelectionCount() {
        return selection.size();
    }

    public List<Media> getMediaList() {
        return mediaList;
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
     * Scans forward from i, inclusive, and returns the first media row, or null if none follows.
     */
    public Item getNextMediaItem(int i) {
        for (int size = items.size(); i < size; i++) {
            Item item = items.get(i);
            if (item.type == Item.TYPE_MEDIA) {
                return item;
            }
        }

        return null;
    }

    /**
     * Compares only Time.yearDay, so the first media whose day of the year equals that of time, in
     * any year, is taken. It returns the row just before that media, which is the section title
     * when the media opens its section. With no match it returns 0.
     */
    public int getPositionByTime(Time time) {

        Time itemTime = new Time();

        for (int i = 0, size = items.size(); i < size; i++) {
            Item item = items.get(i);
            if (item.type != Item.TYPE_MEDIA) {
                continue;
            }

            itemTime.set(item.media.generatedAt);
            if (itemTime.yearDay == time.yearDay) {
                return i - 1;
            }
        }

        return 0;
    }

    /**
     * Refreshes only the last row, which is the load-more row.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Item.TYPE_MEDIA) {
            return onCreateMediaViewHolder(parent);
        }
        else if (viewType == Item.TYPE_SECTION) {
            return onCreateSectionViewHolder(parent);
        }
        else if (viewType == Item.TYPE_MEDIA_PLACEHOLDER) {
            return new PlaceholderViewHolder(parent);
        }
        else if (viewType == Item.TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent);
        }
        else if (viewType == Item.TYPE_LOADMORE) {
            return new LoadMoreViewHolder(this, parent);
        }
        else {
            throw new IllegalStateException("Unknown item view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Item item = items.get(position);

        // Dispatch is by holder class. The header holder comes from a subclass, so it falls
        // through to the last branch and is recognised there by its view type.
        if (holder instanceof MosaicSectionViewHolder) {
            onBindSectionViewHolder((MosaicSectionViewHolder) holder, item.section);
        }
        else if (holder instanceof MosaicMediaViewHolder) {
            onBindMediaViewHolder((MosaicMediaViewHolder) holder, item.media, item.section);
        }
        else if (holder instanceof PlaceholderViewHolder) {
            // placeholders have nothing to bind
        }
        else if (holder instanceof LoadMoreViewHolder) {
            LoadMoreViewHolder loadMore = (LoadMoreViewHolder) holder;
            loadMore.update();
        }
        else {
            int viewType = getItemViewType(position);
            if (viewType == Item.TYPE_HEADER) {
                onBindHeaderViewHolder(holder);
            }
        }
    }

    /**
     * Searches outward from position, checking position - size before position + size at each
     * distance. The nearest media row therefore wins, and a tie goes to the lower index: with
     * media at rows 4 and 6 and position 5, row 4 is used. With no media row at all, text is
     * returned unchanged.
     */
    @Override
    public RecyclerViewFastScroller.BubbleInfo getTextToShowInBubble(
            RecyclerViewFastScroller.BubbleInfo text, int position) {
        int total = items.size();

        for (int size = 0; size < total; size++) {
            int depressed = position - size;
            int raised = position + size;

            if (depressed >= 0) {
                Item item = items.get(depressed);
                if (item.type == Item.TYPE_MEDIA) {
                    text.year = DateUtils.formatGetYear(item.media.generatedAt);
                    text.month = DateUtils.formatGetMonth(item.media.generatedAt);
                    text.day = DateUtils.formatGetDay(item.media.generatedAt);
                    return text;
                }
            }

            if (raised < total) {
                Item item = items.get(raised);
                if (item.type == Item.TYPE_MEDIA) {
                    text.year = DateUtils.formatGetYear(item.media.generatedAt);
                    text.month = DateUtils.formatGetMonth(item.media.generatedAt);
                    text.day = DateUtils.formatGetDay(item.media.generatedAt);
                    return text;
                }
            }
        }

        return text;
    }

    /**
     * The preloader gets a one-element list for a media row and an empty list for every other row
     * type.
     */
    @Override
    public List<Media> getPreloadItems(int i) {
        Item item = items.get(i);
        if (item.type != Item.TYPE_MEDIA) {
            return Collections.emptyList();
        }
        else {
            return new ArrayList<Media>() {{
                add(item.media);
            }};
        }
    }

    /**
     * Square colWidth requests with centre crop and DATA disk caching, which stores the fetched
     * source data. This one runs at NORMAL priority and may use the memory cache.
     */
    @Override
    public RequestBuilder getPreloadRequestBuilder(Media media) {
        int size = colWidth;
        RequestOptions requestOptions = RequestOptions
                .diskCacheStrategyOf(DiskCacheStrategy.DATA)
                .override(size, size)
                .priority(Priority.NORMAL)
                .dontAnimate()
                .centerCrop();

        return requestManager.load(media).apply(requestOptions);
    }

    /**
     * Same size and crop as getPreloadRequestBuilder, but at LOW priority and with the memory
     * cache skipped, so the result is not kept in memory.
     */
    @Override
    public RequestBuilder getPredownloadRequestBuilder(Media media) {
        int size = colWidth;
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(size, size)
                .priority(Priority.LOW)
                .dontAnimate()
                .centerCrop()
                .skipMemoryCache(true);

        return requestManager.load(media).apply(requestOptions);
    }

    protected MosaicMediaViewHolder onCreateMediaViewHolder(ViewGroup parent) {
        return new MosaicMediaViewHolder(parent, R.layout.item_media);
    }

    protected MosaicSectionViewHolder onCreateSectionViewHolder(ViewGroup parent) {
        return new MosaicSectionViewHolder(parent, R.layout.item_media_section);
    }

    protected void onBindSectionViewHolder(MosaicSectionViewHolder holder, MediaSection section) {
        updateSectionViewHolder(holder, section);
    }

    protected void onBindMediaViewHolder(MosaicMediaViewHolder holder, Media media,
            MediaSection section) {
        updateMediaViewHolder(holder, media);
    }

    // override to load the next page; return true if loading has started
    protected boolean onLoadMore(LoadMoreViewHolder holder) {
        return false;
    }

    /**
     * Swaps the LocalMedia with this localId for cloudMedia in each section, in mediaList and in
     * the first matching row. It does not notify the RecyclerView, so the caller must refresh the
     * rows.
     */
    protected void replaceLocalMediaWithCloudMedia(long fileId, CloudMedia cloudMedia) {
        int pos = 0;

        for (MediaSection section : sections) {
            int itemPos = 0;

            for (Media item : section.items) {
                if (item instanceof LocalMedia && ((LocalMedia) item).localId == fileId) {
                    // The break right after changing the list is needed, because continuing a
                    // for-each over a java.util list after remove and add makes its iterator throw
                    // ConcurrentModificationException. Only the first match in each section is
                    // replaced.
                    section.items.remove(itemPos);
                    section.items.add(itemPos, cloudMedia);
                    break;
                }
                itemPos++;
            }
        }

        for (Media item : mediaList) {
            if (item instanceof LocalMedia && ((LocalMedia) item).localId == fileId) {
                mediaList.remove(pos);
                mediaList.add(pos, cloudMedia);
                break;
            }
            pos++;
        }

        // Only the first matching row is changed.
        for (Item item : items) {
            if (item.media != null && item.media instanceof LocalMedia
                    && ((LocalMedia) item.media).localId == fileId) {
                item.media = cloudMedia;
                break;
            }
        }
    }

    /**
     * Clears any click listener the indicator had before showing the sync state. The media binding
     * passes 0 as max.
     */
    protected void updateLocalMediaSyncState(MosaicMediaViewHolder holder, int state, int max) {
        holder.indicator.setVisibility(View.VISIBLE);
        holder.indicator.setOnClickListener(null);
        holder.indicator.setSyncState(state, max);
    }

    /**
     * Must be overridden by any subclass built with hasHeader true, since setSectionList then adds
     * a TYPE_HEADER row.
     */
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        throw new IllegalStateException("This method must be override if hasHeader return true");
    }

    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    // private

    private void init(Context context, MosaicConfig config, RequestManager requestManager,
            boolean hasHeader, ViewMode mode) {
        this.context = context;
        this.requestManager = requestManager;
        this.mode = mode;
        this.hasHeader = hasHeader;
        this.colWidth = config.colWidth;
        this.colCount = config.colCount;

        mediaLoader = new MediaLoader(this.context);

        // selection must exist before setSectionList runs, because that method hands it the
        // section list.
        selection = new MosaicSelection();

        // Builds the starting rows: the header if hasHeader is set, plus the load-more row.
        setSectionList(new ArrayList<MediaSection>());

        // The starting state comes from the mode. ChoiceOnly and PickChoice start in Choice, while
        // ViewOnly, ViewChoice and any other mode start in View.
        if (mode == ViewMode.ViewOnly) {
            state = ViewState.View;
        }
        else if (mode == ViewMode.ChoiceOnly || mode == ViewMode.PickChoice) {
            state = ViewState.Choice;
        }
        else {
            state = ViewState.View;
        }
    }

    private boolean isPickMode() {
        return this.mode == ViewMode.PickChoice;
    }

    private void updateSectionViewHolder(MosaicSectionViewHolder holder, MediaSection section) {

        // Expanded or collapsed is read from the tag on the arrow view, and an untagged view
        // counts as collapsed and shows the plain header name.
        if (isExpandView(holder.expand)) {
            holder.section.setText(String.format("%s的全部照片", section.header.getName()));
        }
        else {
            holder.section.setText(section.header.getName());
        }

        // The detail line shows only when headerDetail exists and has a non-empty name.
        if (section.headerDetail != null &&
                !TextUtils.isEmpty(section.headerDetail.getName())) {
            holder.sectionDetail.setVisibility(View.VISIBLE);
            holder.sectionDetail.setText(section.headerDetail.getName());
        }
        else {
            holder.sectionDetail.setVisibility(View.GONE);
        }

        holder.itemView.invalidate();

        if (mode.supportChoice()) {

            // Pick mode hides the section checkbox and indents the row by the margin dimension
            // instead.
            if (isPickMode()) {
                holder.checkbox.setVisibility(View.GONE);
                holder.sectionItem.setPadding(
                        context.getResources().getDimensionPixelSize(R.dimen.margin), 0, 0, 0);
            }
            else {
                holder.sectionItem.setPadding(0, 0, 0, 0);
                holder.checkbox.setVisibility(View.VISIBLE);
                // Checked when the selection holds section.header.
                holder.checkbox.setSelected(selection.isSelected(section.header));
                holder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selection.toggle(section.header);
                        manualSelectEvent.onNext(null);
                        // In View state, a click that leaves something selected does not redraw.
                        // It emits the keys of all the section's media through startSelectionEvent
                        // and leaves the state change to its subscriber. Otherwise every row is
                        // redrawn to show the new checks.
                        if (state == ViewState.View && selection.size() > 0) {
                            HashSet<MediaKey> medias = new HashSet<>();
                            for (Media m : section.items) {
                                medias.add(m.getKey());
                            }
                            startSelectionEvent.onNext(medias);
                        }
                        else {
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        }
        else {
            holder.checkbox.setVisibility(View.GONE);
            holder.sectionItem.setPadding(
                    context.getResources().getDimensionPixelSize(R.dimen.margin), 0, 0, 0);
        }

        // shouldExpand returns true for every section, so the arrow hides only when expandable is
        // false and the row is not already expanded.
        if ((!expandable || !shouldExpand(section)) && !isExpandView(holder.expand)) {
            holder.expand.setVisibility(View.GONE);
        }
        else {
            holder.expand.setVisibility(View.VISIBLE);
            holder.expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click flips the tag, icon and title in place and emits the section's
                    // media, without changing any adapter rows itself.
                    if (isExpandView(holder.expand)) {
                        holder.expand.setTag(KEY_EXPAND, TAG_COLLAPSE);
                        holder.expand.setImageResource(R.drawable.down_arrow);
                        holder.section.setText(section.header.getName());
                        collapseMediaEvent.onNext(section.items);
                    }
                    else {
                        holder.expand.setTag(KEY_EXPAND, TAG_EXPAND);
                        holder.expand.setImageResource(R.drawable.up_arrow);
                        holder.section.setText(String.format("%s的全部照片", section.header.getName()));
                        expandMediaEvent.onNext(section.items);
                    }
                }
            });
        }
    }

    private boolean shouldExpand(MediaSection section) {
        return true;
    }

    /**
     * Compares the KEY_EXPAND tag with TAG_EXPAND, so a null or any other tag means not expanded.
     */
    final boolean isExpandView(View view) {
        return TextUtils.equals((String) view.getTag(KEY_EXPAND), TAG_EXPAND);
    }

    private boolean isCollapseView(View view) {
        return TextUtils.equals((String) view.getTag(KEY_EXPAND), TAG_COLLAPSE);
    }

    private void updateMediaViewHolder(final MosaicMediaViewHolder holder, final Media media) {
        final MediaView image = holder.image;
        final TextView debug = holder.debug;
        final ImageView checkbox = holder.checkbox;

        holder.media = media;
        image.setMedia(mediaLoader, requestManager, media, colWidth);

        // The cell checkbox shows only in Choice state under a mode that supports choice, and pick
        // mode hides it in every case.
        if (mode.supportChoice() && state == ViewState.Choice) {
            checkbox.setVisibility(View.VISIBLE);
            checkbox.setSelected(selection.isSelected(media));
        }
        else {
            checkbox.setVisibility(View.GONE);
        }

        if (isPickMode()) {
            checkbox.setVisibility(View.GONE);
        }

        // The sync indicator appears only for LocalMedia, and only while showIndicator is true.
        if (!showIndicator) {
            holder.indicator.setVisibility(View.GONE);
        }
        else if (media instanceof LocalMedia) {
            updateLocalMediaSyncState(holder, ((LocalMedia) media).syncState, 0);
        }
        else {
            holder.indicator.setVisibility(View.GONE);
        }

        // Each mode installs its own click handling, and only ViewChoice also sets a long-click
        // listener.
        switch (mode) {
            case ViewOnly:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewEvent.onNext(media);
                    }
                });
                break;
            case ChoiceOnly:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(checkbox, media);
                        manualSelectEvent.onNext(null);
                    }
                });
                break;
            case ViewChoice:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same click views the media in View state and toggles it in Choice
                        // state.
                        if (state == ViewState.View) {
                            viewEvent.onNext(media);
                        }
                        else {
                            toggle(checkbox, media);
                            manualSelectEvent.onNext(null);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press in View state selects this media and emits its key to start
                        // a selection. Returning true consumes the press in every state.
                        if (state == ViewState.View) {
                            selection.put(media);
                            startSelectionEvent.onNext(SetUtils.newHashSet(media.getKey()));
                        }
                        return true;
                    }
                });
                break;
            case PickChoice:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickEvent.onNext(media);
                    }
                });
                break;
        }
    }

    /**
     * Toggles the media in the selection and redraws every row, so the checkboxes and counts stay
     * in step.
     */
    final void toggle(View v, Media media) {
        selection.toggle(media);
        notifyDataSetChanged();
    }

    /** The media's cell on the screen, null when it is not laid out in the view. */
    public Rect getItemRect(RecyclerView view, Media media) {
        for (int i = 0; i < items.size(); i++) {
            // Matches by reference rather than equality, and stops at the first row that holds
            // this media.
            if (items.get(i).media == media) {
                RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(i);
                Rect rect = new Rect();
                // Also null when the row has no bound holder or no part of it is visible on
                // screen.
                return holder != null && holder.itemView.getGlobalVisibleRect(rect) ? rect : null;
            }
        }
        return null;
    }

    /** Whether the first row is the header. */
    public void setHeaderEnabled(boolean enabled) {
        // Only the flag changes here; the header row is added or removed on the next
        // setSectionList.
        hasHeader = enabled;
    }
}
