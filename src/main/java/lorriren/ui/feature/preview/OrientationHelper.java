/*
 * Locks an activity to the orientation it shows now, so later device rotation no longer turns it.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

/** Keeps a preview activity in the orientation that it shows now. */
final class OrientationHelper {
    private OrientationHelper() {
    }

    static void updateOrientation(Activity activity) {
        // Any value besides landscape, undefined included, requests portrait.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
