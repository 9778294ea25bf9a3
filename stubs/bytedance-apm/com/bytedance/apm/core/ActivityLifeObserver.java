package com.bytedance.apm.core;

import android.app.Activity;

import app.activity.ActivityRegistry;

/**
 * Stand-in for the performance-monitoring SDK's activity observer (no registry serves that SDK):
 * it names the activity in front, as the program's own {@link ActivityRegistry} follows it.
 */
public final class ActivityLifeObserver {
    private static final ActivityLifeObserver INSTANCE = new ActivityLifeObserver();

    private ActivityLifeObserver() {
    }

    public static ActivityLifeObserver getInstance() {
        return INSTANCE;
    }

    /** The class name of the resumed activity, or null while none is. */
    public String getTopActivityClassName() {
        Activity activity = ActivityRegistry.INSTANCE.currentActivity();
        return activity == null ? null : activity.getClass().getName();
    }
}
