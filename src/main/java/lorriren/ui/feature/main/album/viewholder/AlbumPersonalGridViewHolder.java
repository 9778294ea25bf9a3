/*
 * Binds one MediaGroupItem into a grid cell: it sets the title and cover image and the cell's
 * margins, shows or hides the cover overlay by the item's expanded flag, and wires a click that
 * publishes the item's album to the subject given at construction. The constructor fixes the mode.
 * The three-argument one uses the personal-entry layout and leaves favorite false. The
 * five-argument one takes any layout ID and sets favorite true. bind runs on each reuse of the
 * holder, so every step overwrites what the previous item left on the recycled views.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.MediaGroupItem;
import rx.subjects.PublishSubject;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.ui.feature.main.album.AlbumHelper;

/**
 * Grid cell for one MediaGroupItem. When favorite is set, margins come from the item's own flags;
 * otherwise they come from the parity of the item's index in a two-column grid.
 */
public class AlbumPersonalGridViewHolder extends BaseViewHolder<MediaGroupItem> {
    // Robust hot-fix redirect
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Filled by ButterKnife.bind in either constructor; bind uses all four without null checks, so
     * whichever layout is inflated must contain every one of these IDs.
     */
    @BindView(R.id.cover) ImageView cover;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.root_view) View rootView;
    @BindView(R.id.cover_view) View coverView;

    /**
     * Receives the album of a clicked item; onItemClicked calls onNext on it directly, so it must
     * be non-null whenever a click can happen.
     */
    private PublishSubject<Album> subject;
    PublishSubject<lorriren.model.data.Album> selectSubject;
    /**
     * Only the five-argument constructor sets this. It decides in bind between margins from the
     * first and last flags and margins from index parity, and whether the sub_title count is
     * written.
     */
    private boolean favorite = false;

    private MediaLoader imageLoader;

    public AlbumPersonalGridViewHolder(ViewGroup parent, MediaLoader imageLoader, PublishSubject<Album> subject) {
        super(parent, R.layout.item_grid_personal_entry);
        ButterKnife.bind(this, this.itemView);
        this.subject = subject;
        this.selectSubject = null;
        this.imageLoader = imageLoader;
    }

    public AlbumPersonalGridViewHolder(ViewGroup parent, MediaLoader imageLoader, PublishSubject<Album> subject, int layoutID, PublishSubject<lorriren.model.data.Album> selectSubject) {
        super(parent, layoutID);
        ButterKnife.bind(this, this.itemView);
        this.subject = subject;
        this.selectSubject = selectSubject;
        this.imageLoader = imageLoader;
        this.favorite = true;
    }

    @Override
    public void bind(MediaGroupItem item) {
        // When PatchProxy reports a redirect for this method, the call is dispatched there and
        // none of the binding below runs.
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12293, new Class[]{MediaGroupItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12293, new Class[]{MediaGroupItem.class}, Void.TYPE);
            return;
        }
        // A null item leaves the recycled views as the previous bind set them, including the old
        // click listener.
        if (item != null) {
            this.title.setText(item.getTitle(this.itemView.getContext()));

            // getData() must be non-null here; its cover, counts and album feed the rest of this
            // method and the click handler.
            TagItem tagItem = item.getData();
            // Cleared first so a recycled cell does not keep another item's bitmap before the new
            // image is set.
            cover.setImageBitmap(null);
            // With no cover, the placeholder drawable is centred without scaling; with a cover,
            // the image goes through the loader and is cropped to fill the view.
            if (tagItem.cover == null) {
                cover.setImageResource(R.drawable.album_list_photocover);
                cover.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                imageLoader.load(tagItem.cover, this.cover);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // The first item gets the wider first-album left gap and every other item the small
            // gap; the last item gets a right gap and the rest get zero, so the spacing falls
            // between cells and at the row ends.
            if (this.favorite) {
                if (item.isFirst()) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    params.leftMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_favorite_first_album_left_gap);
                    rootView.setLayoutParams(params);
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    params.leftMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_favorite_view_small_left_gap);
                    rootView.setLayoutParams(params);
                }

                if (item.isLast()) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    params.rightMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_first_album_right_gap);
                    rootView.setLayoutParams(params);
                } else {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    // Set explicitly because this recycled cell may last have shown the final
                    // item, whose right gap would otherwise remain.
                    params.rightMargin = 0;
                    rootView.setLayoutParams(params);
                }
            } else {
                // Each branch writes both margins, so a cell that moves between columns keeps none
                // of its old values. For example, index 4 gets the outer left gap and 7.5dp on the
                // right, and index 5 gets the reverse, leaving 15dp between the two columns.
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                // Two-column grid: even positions sit on the left, odd on the right
                if (item.getIndex() % 2 == 0) {
                    params.leftMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_first_album_left_gap);
                    params.rightMargin = DensityUtils.dpToPx(rootView.getContext(), 7.5f);
                } else {
                    params.leftMargin = DensityUtils.dpToPx(rootView.getContext(), 7.5f);
                    params.rightMargin = (int) rootView.getContext().getResources().getDimension(R.dimen.album_first_album_right_gap);
                }
                rootView.setLayoutParams(params);

                // Looked up on each bind rather than bound by ButterKnife because the layout may
                // lack sub_title; in that case no count is shown.
                TextView count = (TextView) this.itemView.findViewById(R.id.sub_title);
                if (count != null) {
                    // Passed as photoCount and videoCount. For example, 10 and 3 give (7, 3),
                    // which uses the combined string.
                    count.setText(formatCount(tagItem.photoCount - tagItem.videoCount, tagItem.videoCount));
                }
            }
            // Set on every bind, in both modes, so a recycled cell never keeps the previous item's
            // overlay state.
            if (item.isExpanded()) {
                AlbumHelper.show(coverView);
            } else {
                AlbumHelper.hide(coverView);
            }
            // A new listener replaces the old one on each bind and captures this item, so a click
            // on a recycled cell reports the item it shows now.
            this.itemView.setOnClickListener(v -> {
                this.onItemClicked(item, v);
            });
        }
    }

    /**
     * Publishes only the album taken from the item's data, not the item itself.
     */
    final void onItemClicked(MediaGroupItem creator, View view) {
        this.subject.onNext(creator.getData().album);
    }

    /**
     * Picks the string resource by which counts are zero. For example, (0, 0) gives the photo
     * string with 0, (0, 3) the video-only string, (7, 0) the photo-only string, and (7, 3) the
     * combined string with both numbers.
     */
    private String formatCount(int photoCount, int videoCount) {
        // A redirected call returns the patched string instead of running the branches below.
        if (PatchProxy.isSupport(new Object[]{new Integer(photoCount), new Integer(videoCount)}, this, patchRedirect, false, 12294, new Class[]{Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(photoCount), new Integer(videoCount)}, this, patchRedirect, false, 12294, new Class[]{Integer.TYPE, Integer.TYPE}, String.class);
        }
        if (photoCount == 0 && videoCount == 0) {
            return this.itemView.getContext().getString(R.string.settings_backup_photo_count, photoCount);
        } else if (photoCount == 0) {
            return this.itemView.getContext().getString(R.string.settings_backup_video_count, videoCount);
        } else if (videoCount == 0) {
            return this.itemView.getContext().getString(R.string.settings_backup_photo_count, photoCount);
        } else {
            return this.itemView.getContext().getString(R.string.settings_backup_photo_video_count, photoCount, videoCount);
        }
    }
}
