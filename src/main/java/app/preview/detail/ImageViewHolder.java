/*
 * Makes the image-view factory hand back one preset SubsamplingScaleImageView instead of building
 * a new one.
 */
package app.preview.detail;

import android.content.Context;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.github.piasy.biv.view.ImageViewFactory;

public class ImageViewHolder extends ImageViewFactory {

    public SubsamplingScaleImageView imageView;

    public ImageViewHolder(SubsamplingScaleImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Ignores the context, so each call returns the same stored view instance.
     */
    @Override
    protected SubsamplingScaleImageView createStillImageView(Context context) {
        return imageView;
    }
}
