package lorriren;

import android.content.Context;

/** Reports which tab of the main screen a user sees, with where it was opened from and where the tab bar stands. */
public final class Tracker {
    private Tracker() {
    }

    public static void track(Context context, String source, String tab, String position) {
        Analytics2.track("tab_show", tab, position, source == null ? "" : source);
    }

    public static void trackTabShow(Context context, String source, String tab, String position) {
        track(context, source, tab, position);
    }
}
