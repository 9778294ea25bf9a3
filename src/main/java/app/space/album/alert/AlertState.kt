/*
 * Shared alert state: a synchronized sorted set of pending card indices and a subject that signals
 * each change to it.
 */
package app.space.album.alert

import app.frequency.FrequencyController
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.TreeSet

class AlertState {
    val defaultType = FrequencyController
    val dismissEvents = PublishSubject.create<Unit>()
    val alertIndices = Collections.synchronizedSortedSet(TreeSet<Int>())
}
