package lorriren;

import android.app.Activity;

import com.bumptech.glide.request.RequestOptions;

/** Glide requests of the editor screens. */
public final class GlideHelper {
    private GlideHelper() {
    }

    /** Fresh options for one request: callers add their size and cache settings. */
    public static RequestOptions defaultOptions() {
        return new RequestOptions();
    }

    /** Glide refuses to start a load for an activity that is closing or gone. */
    public static boolean canLoad(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
