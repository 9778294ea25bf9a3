package app.preview.detail;

import android.content.Context;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import g.k.a.a.d.a;

public class ImageViewHolder extends a {

    public SubsamplingScaleImageView imageView;

    public ImageViewHolder(SubsamplingScaleImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public SubsamplingScaleImageView a(Context context) {
        return imageView;
    }
}
