package app.glide.asset;

import android.content.Context;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of the album covers.
 */
public final class GlideUtils {
    private GlideUtils() {
    }

    /** Fresh options each call that keep the decoded, transformed picture in the disk cache. */
    public static RequestOptions getRequestOptionsCacheResource() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    public static int getCornerRadiusPx(Context context) {
        return ImageLoader2.getCornerRadius(context);
    }
}
