package app.space.album.alert

import app.frequency.FrequencyController
import v.a.b0.b
import java.util.Collections
import java.util.TreeSet

class AlertState {
    val defaultType = FrequencyController
    val dismissEvents = b<Unit>()
    /**
     * Kept in ascending order without duplicates. The wrapper locks each single call, not
     * iteration.
     */
    val alertIndices = Collections.synchronizedSortedSet(TreeSet<Int>())
}
