package lorriren;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Follows a cover load that runs through a transformation: a failure is logged with the model and
 * the transformation, and Glide goes on to show its error drawable either way.
 */
public class ImageLoadCallback implements RequestListener<Drawable> {
    static final String TAG = "ImageLoad";

    private final Transformation<Bitmap> transformation;

    public ImageLoadCallback(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Log.w(TAG, "load of " + model + " with " + transformation + " failed", e);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                   boolean isFirstResource) {
        return false;
    }
}
