/*
 * Tracks started activities to report app-level foreground and visibility changes to registered
 * listeners. The lifecycle callbacks update a map of started activities and two flags, forwarding
 * foreground changes to ForegroundTracker. Visibility on stop comes from getState rather than from
 * the map. getState reads through ForegroundStateCache when the config enables broadcast use.
 */
package timon.foreground

import android.app.Activity
import timon.sense.config.SenseConfigManager
import timon.state.ForegroundStateCache

object ForegroundTracker2 {

    /**
     * Keys are activity hash codes, so the map is empty exactly when no started activity remains
     * unstopped.
     */
    private val activityName = HashMap<Int, String>()
    /**
     * Whether onForeground has been sent since the last move to background; it keeps repeated
     * starts from firing it again.
     */
    private var foregroundNotified = false
    /**
     * Whether the app was last reported visible; it gates onVisible on start and onInvisible on
     * stop.
     */
    private var backgroundNotified = false


    private val activityCallbacks = object : ActivityLifecycleAdapter() {
        override fun onActivityStarted(activity: Activity) {
            activityName[activity.hashCode()] = activity.javaClass.simpleName
            val isForeground = true
            // Only the first start after a background period notifies; a second activity starting
            // while one is visible sends nothing.
            if (!foregroundNotified) {
                ForegroundTracker.updateForeground(true)
                for (foregroundListener in listeners) {
                    foregroundListener.onForeground()
                }
            }
            if (!backgroundNotified) {
                for (foregroundListener in listeners) {
                    foregroundListener.onVisible()
                }
            }
            foregroundNotified = isForeground
            backgroundNotified = isForeground
        }

        override fun onActivityStopped(activity: Activity) {
            activityName.remove(activity.hashCode())
            // Stopping one of two started activities leaves one entry, so the app stays foreground
            // and no callback fires.
            val isForeground = activityName.isNotEmpty()
            if (foregroundNotified != isForeground) {
                if (!isForeground) {
                    ForegroundTracker.updateForeground(false)
                    for (foregroundListener in listeners) {
                        foregroundListener.onBackground()
                    }
                }

            }

            // Visibility comes from the shared state, so onInvisible may not coincide with
            // onBackground.
            val isVisible = getState().foreground
            if (backgroundNotified != isVisible) {
                if (!isVisible) {
                    for (foregroundListener in listeners) {
                        foregroundListener.onInvisible()
                    }
                }
            }
            backgroundNotified = isVisible

            foregroundNotified = isForeground
        }
    }

    fun isBackgroundLongerThan(second: Long): Boolean {
        with(getState()) {
            return if (!foreground) {
                // The argument is compared directly with the milliseconds elapsed since time; time
                // 1000 and now 6000 give 5000.
                val bgDuration = System.currentTimeMillis() - time
                bgDuration >= second
            } else {
                false
            }
        }

    }

    fun getState(): ForegroundState {
        return if (SenseConfigManager.cachedConfig.foregroundUseBroadcast) {
            // The first read fills the cache from ForegroundTracker, and later reads return the
            // cached value.
            val state = ForegroundStateCache.state ?: ForegroundTracker.currentState()
            ForegroundStateCache.state = state
            state
        } else {
            ForegroundTracker.currentState()
        }
    }

    private val listeners = mutableSetOf<ForegroundListener>()

    interface ForegroundListener {
        fun onVisible()

        fun onInvisible()

        fun onBackground()

        fun onForeground()
    }
}
