/*
 * Shows one AlbumGridItem as a wide grid entry. It has a cover sized to the screen width minus a
 * margin at a 16:9 ratio, the item title, and a subtitle with the image count and date range. It
 * also has badge and sub-type icons that are toggled by the album's attributes. Construction binds
 * the views and fixes the cover size. bindItem then fills the views, loading the cover through the
 * AlbumPresenter at the stored size, and a finished ripple click opens the album.
 */
package lorriren.ui.feature.main.album2.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.R;
import lorriren.model.data.AlbumAttributes;
import lorriren.model.data.AlbumInfo;
import lorriren.presentation.feature.album.AlbumPresenter;
import lorriren.DateFormatter;
import lorriren.ui.feature.main.album.item.AlbumItem;
import lorriren.ui.feature.main.album.viewholder.BaseViewHolder;
import lorriren.ui.feature.main.album2.item.AlbumGridItem;
import lorriren.util.IntentHelper;

import solid.ui.widget.RippleView;
import solid.util.ScreenUtils;

public class AlbumPersonalGridViewHolder extends BaseViewHolder {

    @Bind(R.id.container)
    ViewGroup container;
    @Bind(R.id.cover)
    ImageView cover;
    @Bind(R.id.badge)
    ImageView badge;
    @Bind(R.id.sub_type)
    ImageView subType;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.sub_title)
    TextView subTitle;
    @Bind(R.id.ripple_layout)
    RippleView rippleView;

    private RequestManager requestManager;
    /**
     * Holds the AlbumPresenter, which is used only for its loadCover call.
     */
    private AlbumPresenter imageLoader;

    public AlbumPersonalGridViewHolder(ViewGroup parent, RequestManager requestManager, AlbumPresenter imageLoader) {
        super(parent, R.layout.item_grid_personal_entry);
        ButterKnife.bind(this, a);
        this.requestManager = requestManager;
        this.imageLoader = imageLoader;
        initCoverSize();
    }

    private int coverWidth;
    private int coverHeight;

    /**
     * Example: a 1080 px screen with dp24 at 72 px gives a width of 1008 and a height of 9 * 1008
     * / 16 = 567, with integer division dropping any fraction. Only the container's height is set,
     * and its params must be FrameLayout.LayoutParams or the cast fails.
     */
    protected void initCoverSize() {
        Context context = a.getContext();
        coverWidth = (int) (ScreenUtils.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dp24));
        coverHeight = 9 * coverWidth / 16;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.height = coverHeight;
        container.setLayoutParams(params);
    }

    @Override
    public void bindItem(AlbumItem item) {
        // Only an AlbumGridItem is accepted; any other AlbumItem fails the cast.
        bindAlbum((AlbumGridItem)item);
    }

    public void bindAlbum(AlbumGridItem item) {
        if (item == null) return;

        title.setText(item.getTitle(a.getContext()));

        AlbumInfo albumInfo = item.getAlbum();
        // Without a cover the default drawable is set, so a recycled holder does not keep an
        // earlier album's image.
        if (albumInfo.cover == null) {
            cover.setImageResource(R.drawable.default_album_cover);
        } else {
            imageLoader.loadCover(requestManager, albumInfo.cover, cover, coverWidth, coverHeight);
        }

        setupRippleClick(item);
        bindInfo(item);
    }

    protected void bindInfo(AlbumGridItem item) {
        AlbumAttributes attr = item.getAlbum().attributes;
        // Sub-type values 1 and 2 both show the icon; any other value hides it.
        if (attr.subType == 1) {
            subType.setVisibility(View.VISIBLE);
        } else if (attr.subType == 2) {
            subType.setVisibility(View.VISIBLE);
        } else {
            subType.setVisibility(View.GONE);
        }
        if (attr.badgeCount == 0) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
        }
        AlbumInfo info = item.getAlbum();
        Resources resources = this.a.getContext().getResources();
        String status;
        // With images, a zero start or end time falls back to the other bound, so a start of 0 and
        // an end of T format as the range T to T.
        if (info.count == 0) {
            status = resources.getString(R.string.album_image_count, info.count);
        } else {
            status = resources.getString(R.string.album_date_and_image_count,
                    DateFormatter.formatRange(info.startTime == 0L ? info.endTime : info.startTime, info.endTime == 0L ? info.startTime : info.endTime),
                    info.count);
        }
        subTitle.setText(status);
    }

    protected RippleView getRippleView() {
        return rippleView;
    }

    protected void setupRippleClick(final AlbumGridItem item) {
        rippleView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The attributes are read when the ripple finishes, from the item captured at bind
                // time.
                AlbumAttributes attr = item.getAlbum().attributes;
                IntentHelper.startAlbum(rippleView.getContext(), attr.id, attr.subType, "tab");
            }
        });
    }
}
