/*
 * Tracks a group of download items in three maps (all, remaining, errored) and derives an overall
 * state from them. Callers add and remove ItemId entries; updateState then sets a final state once
 * nothing remains. Equality and hashing cover all three maps plus state.
 */
package app.download3

import java.util.concurrent.ConcurrentHashMap

class DownloadTask {

    var state = 0
    val allItems = ConcurrentHashMap<Long, ItemId>()
    val remainingItems = ConcurrentHashMap<Long, ItemId>()
    val errorItems = ConcurrentHashMap<Long, ItemId>()

    /**
     * Only acts when remainingItems is empty: no errors gives 4, one or more errors gives 5;
     * otherwise state is left unchanged.
     */
    fun updateState() {
        if (remainingItems.isEmpty()) {
            if (errorItems.isEmpty()) {
                state = 4
            } else {
                state = 5
            }

        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (DownloadTask::class.java != other?.javaClass) {
            return false
        } else {
            val request = other as DownloadTask
            // Map equality compares ItemId values, and ItemId does not override equals, so
            // matching entries must be the same ItemId instances.
            if (this.allItems != request.allItems) {
                return false
            } else if (this.remainingItems != request.remainingItems) {
                return false
            } else if (this.errorItems != request.errorItems) {
                return false
            } else {
                return this.state == request.state
            }
        }
    }

    override fun hashCode(): Int {
        var result = this.allItems.hashCode()
        result = 31 * result + this.remainingItems.hashCode()
        result = 31 * result + this.errorItems.hashCode()
        result = 31 * result + this.state
        return result
    }

    override fun toString(): String {
        return "state: $state, all = ${allItems.size}, remain = ${remainingItems.size}, err = ${errorItems.size}"
    }

    /**
     * Keeps only the item's requestId, read at construction.
     */
    class ItemId(item: DownloadItem) {
        val requestId: Long = item.requestId
    }
}
