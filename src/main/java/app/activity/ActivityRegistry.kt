/*
 * Holds the app-wide activity state that ActivityMonitor writes from lifecycle callbacks: the
 * three counters, a weak reference to the resumed activity, a weak set of live activities, and two
 * event streams that other code subscribes to.
 */
package app.activity

import android.app.Activity
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap

object ActivityRegistry {


    @Volatile
    var activityCount = 0

    @Volatile
    var startedCount = 0

    @Volatile
    var resumedCount = 0
    var resumedActivity: WeakReference<Activity>? = null


    val appEvents =
        PublishSubject.create<AppEvent>()

    /**
     * A BehaviorSubject, so a new subscriber at once receives the latest ActivityHolder;
     * appEvents, as a PublishSubject, only reaches current subscribers.
     */
    val activityEvents =
        BehaviorSubject.create<ActivityHolder>()

    /**
     * Weak keys let a collected activity drop out even if its destroy was never seen.
     */
    val activities = Collections.newSetFromMap(WeakHashMap<Activity, Boolean>())

    /** The privacy center's web screens by their container id, while each is resumed. */
    val activityMap = java.util.concurrent.ConcurrentHashMap<String, WeakReference<Activity>>()

    /**
     * Null when no activity is resumed or the resumed one has been collected.
     */
    fun currentActivity() = resumedActivity?.get()


    fun hasActivityOf(clazz: Class<*>): Boolean {
        synchronized(activities) {
            activities.forEach {
                if (clazz.isInstance(it)) {
                    return true
                }
            }
        }
        return false
    }

    fun finishAll() {
        synchronized(activities) {
            activities.forEach { it.finish() }
        }
    }


    fun finishActivitiesOf(klass: Class<*>) {
        synchronized(activities) {
            activities.forEach {
                if (klass.isInstance(it)) {
                    it.finish()
                }
            }
        }
    }

}
