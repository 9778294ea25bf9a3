/*
 * Abstract grid cell for one album in a RecyclerView. bind fills the title and sync badge, sets
 * the cell's left and right margins from its position flags, attaches a click listener, and then
 * draws the cover. Subclasses choose the cover through getChildren and bindChildImage: no children
 * means the album's own resource image, four or more fill a two-by-two grid, and one to three show
 * only the first child. Clicks reach subscribers through the albumEvents subject. Each public
 * method except recycle starts with a Robust PatchProxy check; when a patch is installed, the
 * patched code runs instead and the method returns.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Album;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.common.util.CollectionUtils;
import lorriren.model.error.EPOutOfMemoryError;
import lorriren.presentation.media.MediaLoader;

import java.util.List;

public abstract class AbstractAlbumGridViewHolder<AlbumItem extends Album> extends BaseViewHolder<AlbumItem> {

    /**
     * Read by every PatchProxy.isSupport check in this class to decide whether a patched body
     * replaces the method.
     */
    public static ChangeQuickRedirect patchRedirect;

    protected MediaLoader mediaPresenter;

    protected PublishSubject<Album> albumEvents;

    protected PublishSubject<lorriren.model.data.Album> favoriteEvents;

    /**
     * Defaults to false. Only the five-argument constructor sets it to true, which changes the
     * left margins that bind picks.
     */
    protected boolean favoriteMode;

    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.four_child_box)
    View fourChildBox;
    @BindView(R.id.four_left_top_image)
    ImageView fourLeftTopImage;
    @BindView(R.id.four_left_bottom_image)
    ImageView fourLeftBottomImage;
    @BindView(R.id.four_right_top_image)
    ImageView fourRightTopImage;
    @BindView(R.id.four_right_bottom_image)
    ImageView fourRightBottomImage;

    @BindView(R.id.sync_state_image)
    ImageView syncState;

    @BindView(R.id.root_view)
    View rootView;

    /**
     * Uses the item_grid_tag_entry layout, with no favorite subject and favoriteMode left false.
     */
    public AbstractAlbumGridViewHolder(ViewGroup parent, MediaLoader mediaPresenter, PublishSubject<Album> albumEvents) {
        this(parent, R.layout.item_grid_tag_entry, mediaPresenter, albumEvents);
    }

    public AbstractAlbumGridViewHolder(ViewGroup parent, @LayoutRes int layoutId, MediaLoader mediaPresenter, PublishSubject<Album> albumEvents) {
        super(parent, layoutId);
        this.mediaPresenter = mediaPresenter;
        this.albumEvents = albumEvents;
        this.favoriteEvents = null;
        // ButterKnife.bind finds the binding class from the holder's runtime class and fills the
        // @BindView fields here, so any layout passed in must contain every bound id or
        // construction fails.
        ButterKnife.bind(this, itemView);
    }

    public AbstractAlbumGridViewHolder(ViewGroup parent, @LayoutRes int layoutId, MediaLoader mediaPresenter,
                                       PublishSubject<Album> albumEvents, PublishSubject<lorriren.model.data.Album> favoriteEvents) {
        super(parent, layoutId);
        this.mediaPresenter = mediaPresenter;
        this.albumEvents = albumEvents;
        this.favoriteEvents = favoriteEvents;
        // favoriteMode switches the first item to the favorite gap and every other item to the
        // small favorite gap.
        this.favoriteMode = true;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(AlbumItem albumItem) {

        // When a patch is installed, the patched code runs and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{albumItem}, this, patchRedirect, false, 12254, new Class[]{Album.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{albumItem}, this, patchRedirect, false, 12254, new Class[]{Album.class}, void.class);
            return;
        }

        // A null item returns before touching any view, so a reused holder keeps whatever the
        // previous item showed.
        if (albumItem == null) {
            return;
        }

        title.setText(albumItem.getTitle(itemView.getContext()));
        // The badge is hidden with GONE rather than left alone, because a recycled holder may
        // still show the icon of an earlier syncing album.
        if (albumItem.isSyncing()) {
            syncState.setVisibility(View.VISIBLE);
            syncState.setImageResource(albumItem.getSyncIconResId());
        } else {
            syncState.setVisibility(View.GONE);
        }

        if (albumItem.isFirst()) {
            // The cast assumes rootView is the item view laid out directly by the RecyclerView.
            // getDimension returns pixels as a float and the int cast truncates, so 15.75 becomes
            // 15.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            if (favoriteMode) {
                layoutParams.leftMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_favorite_first_album_left_gap);
            } else {
                layoutParams.leftMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_first_album_left_gap);
            }
            rootView.setLayoutParams(layoutParams);
        }else if (favoriteMode){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.leftMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_favorite_view_small_left_gap);
            rootView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.leftMargin = 0;
            rootView.setLayoutParams(layoutParams);
        }

        // The last cell in a row and a lone cell both get the right gap. Other cells are set back
        // to 0 because the holder may be reused.
        if (albumItem.isRightMost() || albumItem.isSingle()){
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.rightMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_first_album_right_gap);
            rootView.setLayoutParams(layoutParams);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            layoutParams.rightMargin = 0;
            rootView.setLayoutParams(layoutParams);
        }

        // Both the listener and the cover are set on every bind, so a reused holder never keeps
        // the previous item's listener or image.
        bindClickListener(albumItem);
        bindCover(albumItem);
    }

    /**
     * Pushes the clicked album to every albumEvents subscriber. The view argument is not read.
     */
    final void onItemClick(Album album, View view) {
        albumEvents.onNext(album);
    }

    public void bindClickListener(final AlbumItem item) {

        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12255, new Class[]{Album.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12255, new Class[]{Album.class}, void.class);
            return;
        }

        // A new AlbumClickListener, holding this holder and the current item, is made on each bind
        // and replaces any earlier listener on itemView.
        itemView.setOnClickListener(new AlbumClickListener(this, item));
    }

    public void recycle() {
    }

    public void bindCover(AlbumItem albumItem) {

        if (PatchProxy.isSupport(new Object[]{albumItem}, this, patchRedirect, false, 12256, new Class[]{Album.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{albumItem}, this, patchRedirect, false, 12256, new Class[]{Album.class}, void.class);
            return;
        }

        // The subclass returns a raw List, and an empty one falls back to the album's own cover.
        List children = getChildren(albumItem);
        if (CollectionUtils.isEmpty(children)) {
            fourChildBox.setVisibility(View.GONE);
            cover.setVisibility(View.VISIBLE);
            loadCover(cover, albumItem);
            return;
        }
        // The grid is filled in row order: top-left, top-right, bottom-left, bottom-right. For
        // example, six children fill the grid with indices 0 to 3, and children 4 and 5 are not
        // shown.
        if (children.size() >= 4) {
            cover.setVisibility(View.GONE);
            fourChildBox.setVisibility(View.VISIBLE);
            bindChildImage(children, 0, fourLeftTopImage);
            bindChildImage(children, 1, fourRightTopImage);
            bindChildImage(children, 2, fourLeftBottomImage);
            bindChildImage(children, 3, fourRightBottomImage);
        } else {
            cover.setVisibility(View.VISIBLE);
            fourChildBox.setVisibility(View.GONE);
            bindChildImage(children, 0, cover);
        }
    }

    public void loadCover(ImageView coverView, AlbumItem albumItem) {

        if (PatchProxy.isSupport(new Object[]{coverView, albumItem}, this, patchRedirect, false, 12257, new Class[]{ImageView.class, Album.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{coverView, albumItem}, this, patchRedirect, false, 12257, new Class[]{ImageView.class, Album.class}, void.class);
            return;
        }

        // -1 marks an album with no cover resource, and then the view keeps whatever image it
        // already has.
        if (albumItem.getCoverResId() != -1) {
            int resId = albumItem.getCoverResId();
            try {
                coverView.setImageResource(resId);
            } catch (OutOfMemoryError e) {
                // Rethrown as EPOutOfMemoryError with the resource entry name in the message,
                // keeping the original error as the cause.
                throw new EPOutOfMemoryError("AbstractAlbumGridViewHolder " + coverView.getResources().getResourceEntryName(resId), e);
            }
        }
    }

    /**
     * Returns the child items whose images make up the cover; an empty list selects the album's
     * own cover.
     */
    public abstract List getChildren(AlbumItem item);

    /**
     * Draws the child at position into imageView. bindCover only calls it with positions 0 to 3,
     * and only when that index exists in the list.
     */
    public abstract void bindChildImage(List folderSmartChildren, int position, ImageView imageView);

}
