/*
 * Keeps one shared map from string keys to weakly held activities, so entries never keep an
 * activity alive.
 */
package app.web

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityRegistry {

    companion object {
        @JvmField
        val instance: ActivityRegistry? = null

        @JvmField
        val activities: MutableMap<String, WeakReference<Activity>> = mutableMapOf()
    }
}
