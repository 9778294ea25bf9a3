package lorriren.util;

import android.content.Context;
import android.preference.PreferenceManager;

/** Remembers that the user went through the slim guide to its end. */
public final class ImageViewer {
    private ImageViewer() {
    }

    public static void finishSlimGuide(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("slim_guide_finished", true).apply();
    }
}
