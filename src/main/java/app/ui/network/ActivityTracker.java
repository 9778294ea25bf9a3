/*
 * Plain holder for an activity, held weakly so the tracker alone does not keep it alive, plus its
 * visibility, mode and start time.
 */
package app.ui.network;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class ActivityTracker {
    public WeakReference<Activity> activity;
    public boolean visible;
    public int mode = 2;
    public long startTime = -1;
}
