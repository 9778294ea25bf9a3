/*
 * Counts started activities to track whether the app is in the foreground, and keeps a weak
 * reference to the last resumed activity. When a start follows a background state, or the count
 * drops to zero, it flips foreground and hands ListenerNotifier to the task executor, which tells
 * listeners off the callback thread.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.executor.TaskRunner
import java.lang.ref.WeakReference

object LifecycleTracker : Application.ActivityLifecycleCallbacks {
    var startedCount: Int = 0
    var currentActivity: WeakReference<Activity>? = null
    val listeners: Lazy<MutableList<(Boolean) -> Unit>> = lazy(ListSupplier)
    var foreground: Boolean = true

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (!foreground) {
            foreground = true
            TaskRunner.runOnExecutor(ListenerNotifier)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Notifies when the count reaches zero. Because foreground starts as true, the first start
        // sends nothing.
        if (--startedCount <= 0) {
            foreground = false
            TaskRunner.runOnExecutor(ListenerNotifier)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
