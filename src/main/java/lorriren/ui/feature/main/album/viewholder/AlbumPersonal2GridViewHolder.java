/*
 * Grid cell for a personal album entry that shows an AlbumItem backed by an AlbumSummary. It shows
 * the title, a loaded cover or a placeholder, a sub-type badge and a recommend icon beside the
 * title. When the ripple completes, the bound item is pushed to the clickSubject shared by the
 * creator of the holder.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.AlbumSummary;
import lorriren.model.data.PersonInfo;
import lorriren.presentation.image.loader.ImageLoader;
import lorriren.ui.feature.main.album.model.AlbumEntry;
import lorriren.ui.feature.main.album.model.AlbumItem;

import rx.subjects.PublishSubject;

import solid.ui.widget.RippleView;

public class AlbumPersonal2GridViewHolder extends BaseViewHolder<AlbumItem> {

    @Bind(R.id.cover)
    ImageView cover;
    @Bind(R.id.sub_type)
    ImageView subType;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ripple_layout)
    RippleView rippleView;
    private PublishSubject<AlbumEntry> clickSubject;

    private ImageLoader imageLoader;
    private Drawable recommendIcon;


    public AlbumPersonal2GridViewHolder(ViewGroup container, ImageLoader imageLoader,
                                        PublishSubject<AlbumEntry> clickSubject) {
        // The views must be bound before the resources and fields below are used.
        super(container, R.layout.item_grid_personal2_entry);
        ButterKnife.bind(this, itemView);
        this.clickSubject = clickSubject;
        this.imageLoader = imageLoader;
        recommendIcon = itemView.getResources().getDrawable(R.drawable.album_list_recommend);
    }

    @Override
    public void bind(AlbumItem item) {
        // A null item leaves the views showing whatever was bound before.
        if (item != null) {
            title.setText(item.getTitle(itemView.getContext()));

            AlbumSummary album = (AlbumSummary) item.getData();
            // Without cover media, a placeholder is centred rather than cropped. With it, the
            // image is loaded at the media's own width and height.
            if (album.coverMedia == null) {
                cover.setImageResource(R.drawable.album_list_photocover);
                cover.setScaleType(ImageView.ScaleType.CENTER);
            } else {
                imageLoader.load(album.coverMedia, cover, album.coverMedia.width, album.coverMedia.height);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            bindRippleListener(item);
            updateBadges(item);
        }
    }

    protected void updateBadges(AlbumItem item) {
        PersonInfo personInfo = ((AlbumSummary) item.getData()).personInfo;
        // Sub-types 1 and 2 both show the badge, and any other value hides it. personInfo is read
        // without a null check.
        if (personInfo.subType == 1) {
            subType.setVisibility(View.VISIBLE);
        } else if (personInfo.subType == 2) {
            subType.setVisibility(View.VISIBLE);
        } else {
            subType.setVisibility(View.GONE);
        }

        // Any non-zero flag puts the icon on the right of the title, and 0 clears all compound
        // drawables.
        if (personInfo.recommendFlag == 0) {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, recommendIcon, null);
        }
    }


    protected void bindRippleListener(AlbumItem item) {
        // Reset on every bind, so a recycled holder reports the item it currently shows.
        rippleView.setOnRippleCompleteListener(view -> onRippleComplete(item, view));
    }

    private void onRippleComplete(AlbumItem item, RippleView rippleView) {
        clickSubject.onNext(item);
    }
}
