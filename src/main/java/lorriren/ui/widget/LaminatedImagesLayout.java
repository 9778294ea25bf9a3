/*
 * Shows up to three media thumbnails, each in its own container, and hides containers that have no
 * media. onFinishInflate binds the views and fills two parallel lists, and setImages walks them by
 * index, so it does nothing until inflation has finished.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Media;
import lorriren.model.media.MediaLoader;

import java.util.ArrayList;
import java.util.List;

import solid.ui.widget.SquareImageView;

import tc.lorriren.R;

public class LaminatedImagesLayout extends RelativeLayout {

    private static final int MIN_LENGTH = 300;
    @Bind(R.id.image1) SquareImageView image1;
    @Bind(R.id.image2) SquareImageView image2;
    @Bind(R.id.image3) SquareImageView image3;
    @Bind(R.id.imageLayout1) LinearLayout imageLayout1;
    @Bind(R.id.imageLayout2) LinearLayout imageLayout2;
    @Bind(R.id.imageLayout3) LinearLayout imageLayout3;
    /**
     * Index i here pairs with index i in images; the add order in onFinishInflate keeps the two
     * lists aligned.
     */
    private List<View> layouts = new ArrayList<>();
    private List<ImageView> images = new ArrayList<>();

    public LaminatedImagesLayout(Context context) {
        super(context);
    }

    public LaminatedImagesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaminatedImagesLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImages(MediaLoader mediaLoader, RequestManager requestManager, List<? extends Media> medias) {
        for (int i = 0; i < layouts.size(); i++) {
            // Media beyond the third are ignored and an empty list hides all three containers;
            // e.g. two medias show slots 0 and 1 and hide slot 2.
            if (i < medias.size()) {
                layouts.get(i).setVisibility(View.VISIBLE);
                // MIN_LENGTH is passed through as the length argument of loadMediaThumb.
                mediaLoader.loadMediaThumb(requestManager, medias.get(i), images.get(i), MIN_LENGTH);
            } else {
                layouts.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
        images.add(image1);
        images.add(image2);
        images.add(image3);
        layouts.add(imageLayout1);
        layouts.add(imageLayout2);
        layouts.add(imageLayout3);
    }
}
