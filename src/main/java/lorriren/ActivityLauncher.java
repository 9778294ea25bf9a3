package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** Starts a screen for its result where the context is an activity, else as a new task without one. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void startForResult(Context context, Intent intent, int requestCode) {
        Activity activity = ActivityHelper.getActivity(context);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
