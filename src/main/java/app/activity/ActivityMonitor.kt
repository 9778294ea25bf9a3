/*
 * Counts created, started and resumed activities in ActivityRegistry and publishes an AppEvent
 * when a count goes from 0 to 1 or back to 0. Create and destroy also add the activity to, and
 * remove it from, the registry's weak set. Create, destroy, start and resume each push an
 * ActivityHolder onto activityEvents.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util3.Logger2
import java.lang.ref.WeakReference

class ActivityMonitor : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        with(ActivityRegistry) {
            // Only the step from 0 to 1 emits OPEN; later creations just raise the count.
            activityCount += 1
            if (activityCount == 1) {
                appEvents.onNext(AppEvent.APP_UI_EVENT_OPEN)
            }
        }
        Logger2.debug(TAG, "enter activity ${activity.javaClass.simpleName}")
        ActivityRegistry.activityEvents.onNext(ActivityHolder(activity, 1))
        // The WeakHashMap-backed set has no locking of its own, so every access to it in
        // ActivityRegistry locks the set.
        synchronized(ActivityRegistry.activities) {
            ActivityRegistry.activities += activity
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger2.debug(TAG, "leave activity ${activity.javaClass.simpleName}")
        with(ActivityRegistry) {
            activityCount -= 1
            // This test runs before the clamp. A destroy arriving at count 0 takes it to -1, emits
            // nothing, and is reset to 0 below.
            if (activityCount == 0) {
                appEvents.onNext(AppEvent.APP_UI_EVENT_EXIT)
            }
            if (activityCount < 0) {
                activityCount = 0
            }
        }
        ActivityRegistry.activityEvents.onNext(ActivityHolder(activity, 2))
        synchronized(ActivityRegistry.activities) {
            ActivityRegistry.activities -= activity
        }

    }

    override fun onActivityPaused(activity: Activity) {

        ActivityRegistry.run {
            resumedCount -= 1
            if (resumedCount < 0) {
                resumedCount = 0
            }
            // Clears the reference only if it still points at this activity, so it never drops one
            // set by a later resume.
            if (resumedActivity?.get() == activity) {
                resumedActivity = null
            }
        }

    }

    override fun onActivityResumed(activity: Activity) {
        activity.javaClass
        ActivityRegistry.resumedActivity = WeakReference(activity)

        with(ActivityRegistry) {
            resumedCount += 1
            if (resumedCount == 1) {
                appEvents.onNext(AppEvent.APP_UI_EVENT_FG_RESUME)
            }
        }
        ActivityRegistry.activityEvents.onNext(ActivityHolder(activity, 5))

    }

    override fun onActivityStarted(activity: Activity) {
        with(ActivityRegistry) {
            startedCount += 1
            if (startedCount == 1) {
                appEvents.onNext(AppEvent.APP_UI_EVENT_FG)
            }
        }
        ActivityRegistry.activityEvents.onNext(ActivityHolder(activity, 3))
    }


    /**
     * Android starts the next activity before stopping the previous one. Going from A to B
     * therefore takes the count 1, 2, 1, and only the stop of the last visible activity emits BG.
     */
    override fun onActivityStopped(activity: Activity) {
        with(ActivityRegistry) {
            startedCount -= 1
            if (startedCount == 0) {
                appEvents.onNext(AppEvent.APP_UI_EVENT_BG)
            }
            if (startedCount < 0) {
                startedCount = 0
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    companion object {
        const val TAG = "ActivityMonitor"
    }

}
