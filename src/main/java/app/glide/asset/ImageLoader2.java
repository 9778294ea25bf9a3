package app.glide.asset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import tc.lorriren.R;

/**
 * Image loading helpers shared by the screens that load pictures with Glide.
 */
public final class ImageLoader2 {
    private ImageLoader2() {
    }

    /**
     * False for a context whose activity is finishing or destroyed, where Glide refuses to load.
     */
    public static boolean isContextValid(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                break;
            }
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /** Shown while a picture loads, and where it fails to load. */
    public static final int PLACEHOLDER = R.drawable.image_loading_placeholder;
    public static final int ERROR = R.drawable.image_error_placeholder;

    /** Fresh options each call, so callers may add to them. */
    public static RequestOptions with() {
        return new RequestOptions();
    }

    /** Loads the picture at the address into the view with the options, unless the view's screen is gone. */
    public static void load(Context context, String url, RequestOptions options, ImageView view) {
        if (isContextValid(context)) {
            Glide.with(context).load(url).apply(options).into(view);
        }
    }

    /** Options that show the loading placeholder, and the error one where the picture fails. */
    public static RequestOptions defaultPlaceholder() {
        return new RequestOptions().placeholder(PLACEHOLDER).error(ERROR);
    }

    public static RequestOptions defaultOptions() {
        return new RequestOptions().centerCrop();
    }

    /** The corner radius of rounded covers: 8dp in pixels. */
    public static int getCornerRadius(Context context) {
        return Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    /** Mosaic cells are small: decoded at most 256 px and without alpha. */
    public static RequestOptions getMosaicThumbnailRequestOptions() {
        return new RequestOptions().override(256).format(DecodeFormat.PREFER_RGB_565);
    }

    /** The corner radius of rounded cover thumbnails: 4dp in pixels on the context's display. */
    public static int cornerRadius(Context context) {
        return Math.round(4 * context.getResources().getDisplayMetrics().density);
    }
}
