/*
 * Shows up to four Media thumbnails in square tiles, with a text over them counting images beyond
 * those shown, and a gallery placeholder background when the group has no images. Callers pass an
 * ImageGroup to bindImages, or use setImages, which wraps a model-layer loader in the presentation
 * MediaLoader that bindImages expects. Every bind first resets all tiles and the mask text, so a
 * reused view never keeps pictures from an earlier group.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.ui.widget.SquareImageView;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedMultiImageView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * images is the media to show and overflowCount a total that drives the mask text; this view
     * only reads both.
     */
    public static class ImageGroup {
        public List<? extends Media> images;
        public int overflowCount;

        public ImageGroup(List<? extends Media> images, int overflowCount) {
            this.images = images;
            this.overflowCount = overflowCount;
        }
    }

    @BindView(R.id.image1)
    SquareImageView image1;

    @BindView(R.id.image2)
    SquareImageView image2;

    @BindView(R.id.image3)
    SquareImageView image3;

    @BindView(R.id.image4)
    SquareImageView image4;

    @BindView(R.id.mask_layer_text)
    TextView maskText;

    public FeedMultiImageView(Context context) {
        super(context);
    }

    public FeedMultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedMultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs the tile fields bound by onFinishInflate; before that they are null.
     */
    public void bindImages(MediaLoader loader, ImageGroup imageGroup) {
        if (PatchProxy.isSupport(new Object[]{loader, imageGroup}, this, changeQuickRedirect, false, 15711, new Class[]{MediaLoader.class, ImageGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loader, imageGroup}, this, changeQuickRedirect, false, 15711, new Class[]{MediaLoader.class, ImageGroup.class}, Void.TYPE);
            return;
        }

        // A null group or list only clears the tiles and leaves the background as it was.
        if (imageGroup == null || imageGroup.images == null) {
            clearImages();
            return;
        }

        clearImages();

        if (imageGroup.images.size() == 0) {
            // An empty list shows the placeholder image as background; a non-empty one removes any
            // background with resource 0.
            setBackgroundResource(R.drawable.img_gallery);
        } else {
            setBackgroundResource(0);

            List<SquareImageView> views = new ArrayList<>();
            views.add(image1);
            views.add(image2);
            views.add(image3);
            views.add(image4);
            // Fills tiles in order and stops at whichever runs out first: two images fill image1
            // and image2 and leave the other two invisible.
            for (int i = 0; i < views.size() && i < imageGroup.images.size(); ++i) {
                loader.load(imageGroup.images.get(i), views.get(i), 300);
                views.get(i).setVisibility(View.VISIBLE);
            }
            // The mask appears when there are more than four images or fewer images than
            // overflowCount, but it shows text only when overflowCount exceeds four; for
            // overflowCount 9 it reads 9 - 4 + 1 = 6.
            if (imageGroup.images.size() > views.size() || imageGroup.images.size() < imageGroup.overflowCount) {
                maskText.setVisibility(View.VISIBLE);
                if (imageGroup.overflowCount > 4) {
                    maskText.setText(String.valueOf(imageGroup.overflowCount - 4 + 1));
                } else if (imageGroup.overflowCount > 4) {
                    maskText.setText(String.valueOf(imageGroup.overflowCount - 4 + 1));
                } else {
                    maskText.setVisibility(INVISIBLE);
                }
            } else {
                maskText.setVisibility(INVISIBLE);
            }
        }
    }

    /** The stream rows' form: the same tiles as bindImages, loaded by the rows' loader through their request manager. */
    public void setImages(lorriren.model.media.MediaLoader loader, RequestManager requestManager, ImageGroup imageGroup) {
        // The anonymous loader forwards every load to the model-layer loader with the captured
        // request manager, so bindImages works the same with either loader.
        bindImages(new MediaLoader(getContext()) {
            @Override
            public void load(Media media, ImageView view, int size) {
                loader.loadMediaThumb(requestManager, media, view, size);
            }
        }, imageGroup);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15712, new Class[0], Void.TYPE);
            return;
        }

        super.onFinishInflate();
        // Binding here fills the tile and mask fields from the already inflated children.
        ButterKnife.bind(this);
    }

    private void clearImages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15713, new Class[0], Void.TYPE);
            return;
        }

        // INVISIBLE rather than GONE keeps every tile's space in the layout, so the arrangement
        // does not shift when fewer images are bound.
        image1.setVisibility(INVISIBLE);
        image1.setImageDrawable(null);

        image2.setVisibility(INVISIBLE);
        image2.setImageDrawable(null);

        image3.setVisibility(INVISIBLE);
        image3.setImageDrawable(null);

        image4.setVisibility(INVISIBLE);
        image4.setImageDrawable(null);

        maskText.setVisibility(INVISIBLE);
    }
}
