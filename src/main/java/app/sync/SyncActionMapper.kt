/*
 * Turns one domain change into the list of sync actions that describe it.
 */
package app.sync

import cn.lorriren.domain.core.entity.Change

interface SyncActionMapper {
    fun <K, V> toSyncActions(change: Change<K, V>): List<SyncAction>
}
