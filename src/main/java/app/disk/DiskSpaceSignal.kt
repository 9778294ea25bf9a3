/*
 * Holds the latest free-disk flag, starting false. Subscribers get it at once, plus every value
 * passed to emitFreeDisk afterwards.
 */
package app.disk

import app.util3.Logger2
import io.reactivex.subjects.BehaviorSubject

object DiskSpaceSignal {
    fun emitFreeDisk(e:Boolean)=
        freeDisk.onNext(e)

    val freeDisk = BehaviorSubject.createDefault(false)

    fun logFreeDisk(
        space: Boolean
    ) {
        Logger2.debug("EventSpirit","freeDiskEvent: $space")
    }
}
