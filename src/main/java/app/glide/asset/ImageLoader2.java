package app.glide.asset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import tc.lorriren.R;

/**
 * Image loading helpers shared by the screens that load pictures with Glide.
 */
public final class ImageLoader2 {
    /** What an avatar shows while it loads, and where it failed to load. */
    public static final int PLACEHOLDER = R.drawable.avatar_placeholder;
    public static final int ERROR = R.drawable.avatar_error;
    /** What a moment's cover shows while it loads, where it failed, or when it has no photo. */
    public static final int defaultCoverRes = R.drawable.album_list_photocover;
    /** Crops an avatar to a circle. */
    public static final CircleCrop CIRCLE = new CircleCrop();

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    private ImageLoader2() {
    }

    public static ImageLoader2 get() {
        return INSTANCE;
    }

    /** Options for a thumbnail of width by height pixels. */
    public RequestOptions getThumbnailOptions(int width, int height) {
        return new RequestOptions().override(width, height);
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

    public static RequestOptions defaultOptions() {
        return new RequestOptions().centerCrop();
    }

    /** The default options, showing the plain cover until the picture has loaded. */
    public static RequestOptions defaultPlaceholder() {
        return defaultOptions().placeholder(R.drawable.share_space_default_cover);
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

    /** Why a load failed, for the load-failure log: the root causes' messages, else the exception's. */
    public static String errorReason(GlideException e) {
        StringBuilder sb = new StringBuilder();
        for (Throwable cause : e.getRootCauses()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cause.getClass().getSimpleName()).append(": ").append(cause.getMessage());
        }
        return sb.length() > 0 ? sb.toString() : String.valueOf(e.getMessage());
    }
}
