package app.status;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.common.util.AppEnv;

/**
 * Counts the application's started screens, so that push knows whether the app is in the
 * foreground. Registered once, on the application that the start-up set.
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    private static volatile ActivityLifecycleObserver instance;

    private int started;

    public static synchronized void register() {
        if (instance == null && AppEnv.app != null) {
            instance = new ActivityLifecycleObserver();
            AppEnv.app.registerActivityLifecycleCallbacks(instance);
        }
    }

    public static boolean isForeground() {
        return instance != null && instance.started > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
