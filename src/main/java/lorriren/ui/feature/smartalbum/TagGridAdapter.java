/*
 * Shows smart-album tag groups as a grid of cover tiles. setTagGroups turns each TagGroup into a
 * TagItem, feeds the same list to the shared MosaicDecoration and refreshes the list.
 * getItemViewType reads the stored item type, onCreateViewHolder picks a holder for it, and
 * onBindViewHolder fills a TagViewHolder and wires its click. A click then opens the album screen
 * that matches the album type. Methods guarded by PatchProxy can have their bodies swapped at
 * runtime through changeQuickRedirect.
 */
package lorriren.ui.feature.smartalbum;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.common.ui.widget.BaseRecyclerAdapter;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.TagGroup;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicDecoration;
import lorriren.ui.widget.RatioRoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class TagGridAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected final Context context;

    /**
     * One grid cell: type picks the view holder, and spanSize is read by the screen's
     * SpanSizeLookup to decide how many grid columns the cell covers.
     */
    protected static class TagItem {
        int type;
        Media media;
        Album album;
        int spanCount;
        int spanSize;
        String title;

        public TagItem(int type, Media media, Album album, String title, int spanCount, int spanSize) {
            this.type = type;
            this.media = media;
            this.album = album;
            this.spanCount = spanCount;
            this.spanSize = spanSize;
            this.title = title;
        }
    }

    /**
     * The screen reads this decoration to attach it to the MosaicView and to take its padding, so
     * adapter and view share one instance.
     */
    MosaicDecoration getDecoration() {
        return decoration;
    }

    protected int type;
    protected MediaLoader imageLoader;
    final MosaicDecoration decoration;
    protected List<TagItem> items;
    private boolean showHint;

    /**
     * The decoration is built from the config's column count and mode, so the caller must set
     * config.mode before this constructor runs. The closing setTagGroups call gets an empty list,
     * which takes the early-return path: items stays empty and only the onDataChanged hook fires.
     */
    TagGridAdapter(Context context, MosaicConfig config, int type, boolean showHeader, boolean showHint) {
        this.context = context;
        int column = config.columnCount;
        this.type = type;
        this.showHint = showHint;
        items = new ArrayList<>();
        int dividerWidthThin = context.getResources().getDimensionPixelSize(R.dimen.mosaic_divider);
        decoration = new MosaicDecoration(0, dividerWidthThin, column, config.mode);
        imageLoader = new MediaLoader(context);
        setTagGroups(new ArrayList<TagGroup>());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When changeQuickRedirect holds a patch for this method, accessDispatch returns its
        // result and the switch below is not reached. The same guard opens every
        // PatchProxy-checked method in these files.
        if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15114, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 15114, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        }
        // Type 0 is the tag cover tile that setTagGroups produces and type 2 is an empty
        // placeholder; any other type throws at once rather than binding a wrong layout.
        switch (viewType) {
            case 0:
                return new TagViewHolder(parent);
            case 2:
                return new PlaceholderViewHolder(parent);
            default:
                throw new IllegalStateException("Unknown item view type: " + viewType);
        }
    }

    /**
     * Empty hooks: setTagGroups calls onDataChanged before it rebuilds the items, and subclasses
     * can override either hook to add their own work.
     */
    public void onDataChanged() {
    }

    public void onRangeChanged(int start, int count) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 15115, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 15115, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
            return;
        }
        super.onBindViewHolder(holder, position);
        // The position indexes items directly, so items must match the count the RecyclerView last
        // received from getItemCount.
        TagItem item = items.get(position);

        if (holder instanceof TagViewHolder) {
            TagViewHolder h = (TagViewHolder) holder;
            h.bindData(item.media, item.album);
            // The listener is set again on every bind because holders are recycled; the captured
            // item is the one for this position.
            h.itemView.setOnClickListener(view -> onItemClick(item, view));
            return;
        }

        if (holder instanceof PlaceholderViewHolder) {
            return;
        }
    }

    final void onItemClick(TagItem item, View view) {
        // Routing depends only on album.type: 2 opens a location album, 4 an entity album, 100 a
        // tag album, 1 a category album. Type 100 logs no analytics event, and any other type
        // makes a click do nothing.
        if (item.album.type == 2) {
            Analytics2.logEvent("clickAlbum", item.album.id, "intelligent", "location");
            Navigator2.openLocationAlbum(context, item.album, "list");
        } else if (item.album.type == 4) {
            Analytics2.logEvent("clickAlbum", item.album.id, "intelligent", "entity");
            Navigator2.openEntityAlbum(context, item.album, "list");
        } else if (item.album.type == 100) {
            Navigator2.openTagAlbum(context, item.album, "list");
        } else if (item.album.type == 1) {
            Analytics2.logEvent("clickAlbum", item.album.id, "category", "category");
            Navigator2.openCategoryAlbum(context, item.album, "list");
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15116, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15116, new Class[]{int.class}, Integer.TYPE)).intValue();
        }
        // Every item built by setTagGroups has type 0, so this grid creates TagViewHolders unless
        // items are added some other way.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15117, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15117, new Class[0], Integer.TYPE)).intValue();
        }
        return items.size();
    }

    static class PlaceholderViewHolder extends BaseViewHolder {
        PlaceholderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_tag_cover_placeholder);
        }
    }

    public void setTagGroups(List<TagGroup> tagGroups) {
        if (PatchProxy.isSupport(new Object[]{tagGroups}, this, changeQuickRedirect, false, 15118, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagGroups}, this, changeQuickRedirect, false, 15118, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty list leaves the current items and decoration as they are and sends no notify
        // call, so the grid keeps showing the previous groups.
        if (CollectionUtils.isEmpty(tagGroups)) {
            onDataChanged();
            return;
        }
        // Items are cleared before the loop so a refresh replaces the grid instead of adding to
        // it.
        items.clear();
        onDataChanged();
        for (TagGroup group : tagGroups) {
            // Each group becomes one type-0 cell with spanCount 1 and spanSize 1, titled by its
            // album name; group.album must be non-null here.
            items.add(new TagItem(0, group.cover, group.album, group.album.name, 1, 1));
        }
        // The decoration gets the raw TagGroup list, so its positions line up with items one to
        // one.
        decoration.setItems(tagGroups);
        notifyDataSetChanged();
    }

    class TagViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int albumType;
        @BindView(R.id.image_layout)
        View imageLayout;
        @BindView(R.id.image)
        RatioRoundedImageView image;
        @BindView(R.id.sync_state_image)
        ImageView stateImageView;
        @BindView(R.id.description)
        TextView descriptionTextView;
        public Media media;

        /**
         * ButterKnife.bind must run before the outline setup because imageLayout and image are
         * read right after it.
         */
        TagViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_new_tag_cover);
            ButterKnife.bind(this, itemView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The outline is a rectangle the size of the view, rounded by the dp3 dimension;
                // for a 300×300 px view it is (0, 0, 300, 300) with that radius. Together with
                // setClipToOutline below it clips the cover to rounded corners, and the elevation
                // draws a shadow along the same shape.
                imageLayout.setOutlineProvider(new ViewOutlineProvider() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void getOutline(View view, Outline outline) {
                        if (PatchProxy.isSupport(new Object[]{view, outline}, this, changeQuickRedirect, false, 15122, new Class[]{View.class, Outline.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, outline}, this, changeQuickRedirect, false, 15122, new Class[]{View.class, Outline.class}, Void.TYPE);
                            return;
                        }
                        int cornerRadius = view.getResources().getDimensionPixelSize(R.dimen.dp3);
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                    }
                });
                imageLayout.setElevation(image.getResources().getDimensionPixelSize(R.dimen.dp3));
                imageLayout.setClipToOutline(true);
            }
        }

        public void bindData(Media media, Album album) {
            if (PatchProxy.isSupport(new Object[]{media, album}, this, changeQuickRedirect, false, 15120, new Class[]{Media.class, Album.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{media, album}, this, changeQuickRedirect, false, 15120, new Class[]{Media.class, Album.class}, Void.TYPE);
                return;
            }
            // media and albumType are stored first because updateCover reads both fields and takes
            // no arguments.
            this.media = media;
            // album is dereferenced without a null check, so every bound item must carry an album.
            this.albumType = album.type;
            descriptionTextView.setText(album.name);
            descriptionTextView.setVisibility(View.VISIBLE);
            updateCover();
            // Both branches set visibility because a recycled holder may still show the wait icon
            // from an earlier item.
            if (!SizeFormatter.isPending(album.syncStatus)) {
                stateImageView.setVisibility(View.GONE);
            } else {
                stateImageView.setVisibility(View.VISIBLE);
                stateImageView.setImageResource(R.drawable.icon_wait);
            }
        }

        private void updateCover() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15121, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15121, new Class[0], Void.TYPE);
                return;
            }
            // With no cover media, album type 101 gets a centered photo-cover drawable and all
            // other types get a center-cropped default image. With media, the thumbnail loads
            // center-cropped. The scale type is set in every branch because a recycled holder
            // keeps whatever scale type it had before.
            if (media == null) {
                if (albumType == 101) {
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    image.setImageResource(R.drawable.album_list_photocover);
                } else {
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setImageResource(R.drawable.default_image);
                }
            } else {
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.loadThumbnail(media, image);
            }
            // The foreground is cleared on each cover update so nothing drawn over an earlier item
            // stays on the reused view.
            DensityUtils.setForeground((View) image, (Drawable) null);
        }
    }
}
