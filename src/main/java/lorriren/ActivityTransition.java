package lorriren;

import android.app.Activity;
import android.content.Context;

/** The older screens' window animations: a screen slides in from the right and slides back out to it. */
public final class ActivityTransition {
    private ActivityTransition() {
    }

    /** After starting a screen from this context: the new screen slides in. No-op outside an activity. */
    public static void applyEnter(Context context) {
        Activity activity = ActivityHelper.getActivity(context);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.slide_in_right, 0);
        }
    }

    public static void animateEnter(Context context) {
        applyEnter(context);
    }

    public static void apply(Context context) {
        applyEnter(context);
    }

    public static void startOpenTransition(Context context) {
        applyEnter(context);
    }

    public static void startEnterTransition(Context context) {
        applyEnter(context);
    }

    public static void applyEnterOnCreate(Context context) {
        applyEnter(context);
    }

    /** After finishing this screen: it slides out to the right. */
    public static void exit(Activity activity) {
        activity.overridePendingTransition(0, R.anim.slide_out_right);
    }

    public static void applyExit(Activity activity) {
        exit(activity);
    }

    public static void animateExit(Activity activity) {
        exit(activity);
    }

    public static void exitTransition(Activity activity) {
        exit(activity);
    }

    public static void finishTransition(Activity activity) {
        exit(activity);
    }

    public static void applyFinishTransition(Activity activity) {
        exit(activity);
    }

    public static void applyExitTransition(Activity activity) {
        exit(activity);
    }

    public static void applyExitOnFinish(Activity activity) {
        exit(activity);
    }

    public static void applyCloseTransition(Activity activity) {
        exit(activity);
    }

    /** After a screen that hid itself with its own circular reveal has finished: no window animation on top. */
    public static void exitCircularReveal(Activity activity) {
        activity.overridePendingTransition(0, 0);
    }
}
