package lorriren.util.ui;

import android.app.Activity;
import android.view.View;

/** Small click helpers of the older screens: an action handed to a view as its click listener. */
public final class CleanDialog {
    private CleanDialog() {
    }

    public static View.OnClickListener asClickListener(Runnable action) {
        return v -> action.run();
    }

    /** Closes the activity, as its toolbar's back arrow does. */
    public static Runnable finishAction(Activity activity) {
        return activity::finish;
    }
}
