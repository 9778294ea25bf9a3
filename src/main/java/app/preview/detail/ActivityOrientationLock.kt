/*
 * Pins an activity to a sensor-independent orientation and later puts back the orientation it had
 * requested when this object was built. This only happens for activities whose manifest entry
 * declares that it handles both screen-size and orientation changes itself. The list of those
 * activities is read from the package manifest on first use and kept in the companion, so later
 * instances reuse it. restoreOrientation does its work at most once per instance, guarded by
 * locked, and asserts that it runs on the main thread.
 */
package app.preview.detail

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import app.util3.CommonUtils
import multidex.arrayContains

class ActivityOrientationLock(val activity: Activity) {
    private val originalOrientation: Int = activity.requestedOrientation
    var locked = false
    val shouldLock: Boolean

    init {
        if (handledActivities == null) {
            val activities = mutableListOf<String>()
            val pm = activity.packageManager
            val packageName = activity.packageName
            val packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            packageInfo.activities?.forEach {
                // Both flags must be present. An activity that declares only one of them is left
                // out.
                if ((it.configChanges and ActivityInfo.CONFIG_SCREEN_SIZE) != 0 && (it.configChanges and ActivityInfo.CONFIG_ORIENTATION) != 0) {
                    activities.add(it.name)
                }
            }
            handledActivities = activities.toTypedArray()
        }
        // When the activity's class name is not in the list, shouldLock is false and both public
        // methods return at once.
        shouldLock = handledActivities?.arrayContains(activity.javaClass.name) ?: false
    }

    fun lockOrientation() {
        if (!shouldLock) {
            return
        }
        if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        }
    }

    fun restoreOrientation() {
        if (!shouldLock) {
            return
        }
        CommonUtils.assertMainThread()
        if (locked) {
            return
        }
        lockOrientation()
        if (!activity.isDestroyed && activity.requestedOrientation != originalOrientation) {
            activity.requestedOrientation = originalOrientation
        }
        locked = true
    }

    companion object {
        // Activities that handle orientation and screen size changes themselves, read once from the manifest
        private var handledActivities: Array<String>? = null
    }

}
