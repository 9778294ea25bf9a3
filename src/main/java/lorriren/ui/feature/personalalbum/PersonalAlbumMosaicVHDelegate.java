/*
 * Extends MosaicDelegate so a personal album mosaic gets its own header row and a travel section
 * row that shows a date and a place. Callers ask it for holder classes, create holders through it
 * and then bind them. View type 257 maps to the travel holder, and every other type falls through
 * to the base delegate. Header data is not passed to bindHeaderViewHolder. It comes from the
 * album, position, dateText and cover fields, which the setters fill before the header is bound.
 */
package lorriren.ui.feature.personalalbum;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection2;
import lorriren.ui.widget.MediaView;
import lorriren.ui.widget.mosaic.MosaicDelegate;

/**
 * 个人相册的 Mosaic 代理，提供头部和旅行分段的 ViewHolder
 */
public class PersonalAlbumMosaicVHDelegate extends MosaicDelegate {
    // 旅行分段（日期 + 地点）的 view type
    private static final int VIEW_TYPE_TRAVEL_SECTION = 257;

    /**
     * Passed to PatchProxy.isSupport in each guarded method; when that check passes,
     * PatchProxy.accessDispatch supplies the result and the method's own body does not run.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Header state is only read during bindHeaderViewHolder, so calling a setter does not refresh
     * a header that is already on screen until it is bound again.
     */
    private String dateText;
    private Media cover;
    /**
     * Set once in the constructor and handed to the header holder, which uses it to load the cover
     * media.
     */
    private final MediaLoader mediaLoader;
    protected Album album;
    private int position;

    /**
     * bindHeaderViewHolder does nothing until an album is set, so set it before the header is bound.
     */
    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
    }

    public void setCover(Media cover) {
        this.cover = cover;
    }

    /**
     * True once setCover received a non-null Media, which is the case in which the header binds a
     * cover image.
     */
    public boolean hasCover() {
        return cover != null;
    }

    public PersonalAlbumMosaicVHDelegate(MediaLoader mediaLoader) {
        this.mediaLoader = mediaLoader;
    }

    @Override
    public Class getHeaderViewHolderClass() {
        return PersonalHeaderViewHolder.class;
    }

    @Override
    public Class getViewHolderClass(int viewType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(viewType)}, this, patchRedirect, false, 12984, new Class[]{Integer.TYPE}, Class.class)) {
            return (Class) PatchProxy.accessDispatch(new Object[]{new Integer(viewType)}, this, patchRedirect, false, 12984, new Class[]{Integer.TYPE}, Class.class);
        } else {
            // getViewHolderClass and createSectionViewHolder test the same constant, so the class
            // reported for type 257 matches the holder actually built.
            return viewType == VIEW_TYPE_TRAVEL_SECTION ? TravelSectionViewHolder.class : super.getViewHolderClass(viewType);
        }
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, patchRedirect, false, 12985, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, patchRedirect, false, 12985, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        } else {
            return new PersonalHeaderViewHolder(parent);
        }
    }

    @Override
    public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 12986, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 12986, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        } else {
            return viewType == VIEW_TYPE_TRAVEL_SECTION ? new TravelSectionViewHolder(parent) : super.createSectionViewHolder(parent, viewType);
        }
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        if (PatchProxy.isSupport(new Object[]{holder}, this, patchRedirect, false, 12987, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder}, this, patchRedirect, false, 12987, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
        } else {
            // Without an album the header keeps whatever it showed before; the cast relies on the
            // holder having come from createHeaderViewHolder.
            if (album != null) {
                ((PersonalHeaderViewHolder) holder).bind(album, position, dateText, cover, mediaLoader);
            }
        }
    }

    @Override
    public void bindSectionViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem item) {
        if (PatchProxy.isSupport(new Object[]{adapter, holder, item}, this, patchRedirect, false, 12988, new Class[]{MosaicAdapter.class, RecyclerView.ViewHolder.class, MosaicAdapter.MosaicItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter, holder, item}, this, patchRedirect, false, 12988, new Class[]{MosaicAdapter.class, RecyclerView.ViewHolder.class, MosaicAdapter.MosaicItem.class}, Void.TYPE);
        } else {
            // The choice follows item.type, not the holder's class; either section in
            // item.sectionPair may be null, and bindSections handles that.
            if (item.type == VIEW_TYPE_TRAVEL_SECTION) {
                ((TravelSectionViewHolder) holder).bindSections(item.sectionPair.dateSection, item.sectionPair.placeSection);
            } else {
                super.bindSectionViewHolder(adapter, holder, item);
            }
        }
    }

    /**
     * Its annotated fields are filled by the matching ViewBinding class when ButterKnife.bind runs
     * in the constructor.
     */
    public static class PersonalHeaderViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.tv_title)
        public TextView tvTitle;
        @BindView(R.id.iv_icon)
        public ImageView ivIcon;
        @BindView(R.id.tv_date)
        public TextView tvDate;
        @BindView(R.id.cover)
        public MediaView mvCover;

        public PersonalHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_travel_header);
            // itemView is available only after the super call, and every bound id must exist in
            // that view or binding throws.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the title, a fixed icon and the date text on every call, but touches mvCover only
         * when cover is non-null, so without a cover the view keeps any media it already had.
         */
        public void bind(Album album, int position, String dateText, Media cover, MediaLoader mediaLoader) {
            if (PatchProxy.isSupport(new Object[]{album, new Integer(position), dateText, cover, mediaLoader}, this, patchRedirect, false, 12989, new Class[]{Album.class, Integer.TYPE, String.class, Media.class, MediaLoader.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{album, new Integer(position), dateText, cover, mediaLoader}, this, patchRedirect, false, 12989, new Class[]{Album.class, Integer.TYPE, String.class, Media.class, MediaLoader.class}, Void.TYPE);
            } else {
                tvTitle.setText(album.name);
                ivIcon.setImageResource(R.drawable.personal_detail_personal);
                tvDate.setText(dateText);
                if (cover != null) {
                    // 封面宽度不超过原图宽度
                    int width = Math.min(cover.getWidth(), getCoverWidth());
                    // A zero width would make the ratio 0/0, so the media is bound without an
                    // explicit size.
                    if (cover.getWidth() == 0) {
                        mvCover.bindMedia(mediaLoader, cover);
                    } else {
                        // For 4000x3000 at width 1080, ratio is 0.27 and height is 3000*0.27+0.5 =
                        // 810.5, truncated to 810.
                        float ratio = width / (float) cover.getWidth();
                        int height = (int) ((float) cover.getHeight() * ratio + 0.5f);
                        mvCover.bindMediaWithSize(mediaLoader, cover, width, height);
                    }
                }
            }
        }

        /**
         * Returns the cover view's measured width, which is 0 before its first layout pass.
         */
        private int getCoverWidth() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12990, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12990, new Class[0], Integer.TYPE)).intValue();
            } else {
                int width = mvCover.getMeasuredWidth();
                if (width == 0) {
                    // Before layout, the screen width is used instead, so the first bind still
                    // gets a nonzero limit.
                    width = DensityUtils.getScreenWidth(mvCover.getContext());
                }
                return width;
            }
        }
    }

    public static class TravelSectionViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.ll_date)
        LinearLayout llDate;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_place)
        TextView tvPlace;

        public TravelSectionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_travel_section);
            ButterKnife.bind(this, itemView);
        }

        public void bindSections(MosaicSection2 dateSection, MosaicSection2 placeSection) {
            if (PatchProxy.isSupport(new Object[]{dateSection, placeSection}, this, patchRedirect, false, 12993, new Class[]{MosaicSection2.class, MosaicSection2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dateSection, placeSection}, this, patchRedirect, false, 12993, new Class[]{MosaicSection2.class, MosaicSection2.class}, Void.TYPE);
            } else {
                // The date row's visibility is set on every call in both branches, so a reused
                // holder never keeps the previous row's state; null and empty text both hide it.
                if (dateSection == null) {
                    llDate.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(dateSection.getText())) {
                        llDate.setVisibility(View.GONE);
                    } else {
                        llDate.setVisibility(View.VISIBLE);
                        tvDate.setText(dateSection.getText());
                    }

                }

                // Unlike the date, only the place text view is hidden, since it has no separate
                // container.
                if (placeSection == null) {
                    tvPlace.setVisibility(View.GONE);
                } else {
                    if (TextUtils.isEmpty(placeSection.getText())) {
                        tvPlace.setVisibility(View.GONE);
                    } else {
                        tvPlace.setVisibility(View.VISIBLE);
                        tvPlace.setText(placeSection.getText());
                    }

                }

            }
        }

    }
}
