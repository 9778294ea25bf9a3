package lorriren;

import android.content.Context;

/** Sizes shared by the photo views, read once from the first view's display. */
public final class PhotoViewConfig {
    /** The edge glow's width when a zoomed photo is pulled past its edge. */
    public static int edgeGlowWidth;

    private PhotoViewConfig() {
    }

    public static void init(Context context) {
        if (edgeGlowWidth == 0) {
            edgeGlowWidth = Math.round(24 * context.getResources().getDisplayMetrics().density);
        }
    }
}
