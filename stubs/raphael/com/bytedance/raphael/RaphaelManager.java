package com.bytedance.raphael;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the native memory-leak detector SDK (no registry serves it, and its native hooks
 * are not rebuilt): start logs that detection was asked for.
 */
public final class RaphaelManager {

    private RaphaelManager() {
    }

    public static void start(Context context, boolean fromProvider) {
        Log.i("Raphael", "leak detection requested" + (fromProvider ? " at provider start" : ""));
    }
}
