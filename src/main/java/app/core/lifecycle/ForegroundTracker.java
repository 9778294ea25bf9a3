/*
 * Tracks whether the app is in the foreground by counting activities through Application lifecycle
 * callbacks. A resume adds one, a pause subtracts one, and the count never stays below zero. On a
 * resume with a pending callback, the callback is treated as an ActivityTarget and cleared on its
 * dispatcher's tracker. Its task then runs on the executor named by the dispatcher's info.
 */
package app.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.ActivityTarget;
import app.core.Logger2;
import app.core.ThreadHelper;

/**
 * 当前应用前台状态跟踪
 */
public class ForegroundTracker
        implements Application.ActivityLifecycleCallbacks, ForegroundMonitor {
    public int activityCount;
    public boolean foreground, resumed;
    public Callback callback;

    @Override
    public void onActivityResumed(Activity activity) {
        // A negative count is reset first, so foreground turns true on this resume.
        if (activityCount < 0) {
            activityCount = 0;
        }
        if (activityCount == 0) {
            foreground = true;
        }
        activityCount += 1;
        resumed = true;
        Callback callback = this.callback;
        if (callback != null) {
            ActivityTarget target = (ActivityTarget) callback;
            ((ForegroundTracker) target.dispatcher.foregroundMonitor).callback = null;
            Logger2.log("dispatcher#active onResume");
            ThreadHelper.execute(target.dispatcher.info.getName(), target.task);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

        activityCount -= 1;
        if (activityCount <= 0) {
            foreground = false;
        }
        if (activityCount < 0) {
            activityCount = 0;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
}
