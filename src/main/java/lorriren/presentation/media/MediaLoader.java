package lorriren.presentation.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import lorriren.model.data.Media;

/**
 * Loads a media's picture into a view through Glide, whose model loaders for Media fetch the
 * thumbnail. A failed load is reported to the LoadFailedListener, if one is set.
 */
public class MediaLoader {

    /** Longest side, in pixels, of a picture sized by scaleWidth and scaleHeight. */
    private static final int MAX_SIDE = 720;
    private static final int COLUMNS = 3;

    private final Context context;
    private LoadFailedListener loadFailedListener;

    public MediaLoader(Context context) {
        this.context = context;
    }

    public RequestBuilder<Drawable> load(Context context, Media media) {
        return Glide.with(context).load(media).listener(failureListener(null));
    }

    public void load(Media media, ImageView view) {
        load(media, view, null);
    }

    public void load(Media media, ImageView view, @Nullable RequestListener<Drawable> listener) {
        if (media == null) {
            showPlaceholder(view);
            return;
        }
        Glide.with(context).load(media).listener(failureListener(listener)).into(view);
    }

    /** Loads a square of the given size, cropped to fill. */
    public void load(Media media, ImageView view, int size) {
        load(media, view, size, size, true, null);
    }

    public void load(Media media, ImageView view, int width, int height, boolean centerCrop,
            @Nullable RequestListener<Drawable> listener) {
        if (media == null) {
            showPlaceholder(view);
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(context).load(media).override(width, height)
                .listener(failureListener(listener));
        (centerCrop ? request.centerCrop() : request.fitCenter()).into(view);
    }

    public void load(Context context, Media media, int size, Target<Drawable> target) {
        Glide.with(context).load(media).override(size, size).centerCrop()
                .listener(failureListener(null)).into(target);
    }

    public void loadInto(Media media, ImageView view) {
        load(media, view);
    }

    /** A zero size (a view not laid out yet) loads at the view's own size. */
    public void loadThumbnail(Media media, ImageView view, int size) {
        if (size > 0) {
            load(media, view, size);
        } else {
            load(media, view);
        }
    }

    /** The cover an album shows while it has none of its own. */
    public void loadDefaultCover(ImageView view) {
        Glide.with(context).clear(view);
        view.setImageResource(tc.lorriren.R.drawable.shared_album_default_cover);
    }

    public void showPlaceholder(ImageView view) {
        Glide.with(context).clear(view);
        view.setImageDrawable(null);
    }

    /** Height of a tile in a grid of three columns across the screen. */
    public int getItemHeight() {
        return context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
    }

    public static int scaleWidth(int width) {
        return Math.min(width, MAX_SIDE);
    }

    public static int scaleHeight(int height) {
        return Math.min(height, MAX_SIDE);
    }

    public LoadFailedListener getLoadFailedListener() {
        return loadFailedListener;
    }

    public void setLoadFailedListener(LoadFailedListener loadFailedListener) {
        this.loadFailedListener = loadFailedListener;
    }

    private RequestListener<Drawable> failureListener(@Nullable final RequestListener<Drawable> listener) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                if (loadFailedListener != null) {
                    loadFailedListener.onLoadFailed(0, context.getClass().getSimpleName(),
                            e == null ? null : e.getMessage());
                }
                return listener != null && listener.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                return listener != null && listener.onResourceReady(resource, model, target, dataSource,
                        isFirstResource);
            }
        };
    }

    /** Told of each load that fails: a code, the page that asked and the cause. */
    public interface LoadFailedListener {
        void onLoadFailed(int errorCode, String errorPage, String errorMsg);
    }
}
