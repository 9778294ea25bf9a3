/*
 * Starts the clean settings screen through one stateless static call.
 */
package lorriren.util;

import android.content.Context;
import android.content.Intent;

import lorriren.ui.feature.clean.CleanSettingsActivity;

/** Opens the clean screen's settings. */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static void openSettings(Context context) {
        // From a context that is not an activity, this can throw without FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, CleanSettingsActivity.class));
    }
}
