package lorriren.presentation.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import lorriren.ImageTarget;
import lorriren.model.data.Media;

/**
 * The media loader of a stream's message rows: loads a media's picture at a normalized size and tells
 * the row when it has come or failed.
 */
public class MediaPresenter extends MediaLoader {

    public MediaPresenter(Context context) {
        super(context);
    }

    /** A side given to Glide: at least one pixel and no more than the thumbnails' longest side. */
    public static int normalizeSize(int size) {
        return Math.max(1, scaleWidth(size));
    }

    public void loadImage(Media media, final ImageView view, int width, int height, boolean centerCrop,
            @Nullable final LoadCallback callback) {
        load(media, view, width, height, centerCrop, callback == null ? null : new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                callback.onFailed(view, e, model, target instanceof ImageTarget ? (ImageTarget<Drawable>) target : null,
                        isFirstResource, 0);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                callback.onLoaded(resource);
                return false;
            }
        });
    }

    /** Told when a picture that loadImage asked for has come or failed. */
    public interface LoadCallback {
        void onFailed(ImageView imageView, GlideException e, Object model, ImageTarget<Drawable> target,
                boolean firstResource, int imageType);

        void onLoaded(Drawable drawable);
    }
}
