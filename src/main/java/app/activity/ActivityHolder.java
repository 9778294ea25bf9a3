/*
 * Holds one Activity reference, fixed at construction in a final field.
 */
package app.activity;

import android.app.Activity;

public final class ActivityHolder {
    public final Activity activity;

    public ActivityHolder(Activity activity, byte flag) {
        this.activity = activity;
    }
}
