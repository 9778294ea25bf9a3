/*
 * Keeps a bounded list of recent search terms, oldest first, and stores the whole object in the
 * settings session cache when save is called. addHistory and clearAll are synchronized, but list
 * copies the contents without taking the lock.
 */
package cn.lorriren.lite.ui.search

import app.util3.EmptyMarker
import app.util3.Logger2
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util2.CommonUtils

class SearchHistory(@JvmField val capacity: Int = 100) : EmptyMarker {
    suspend fun save() {
        SettingsStore.getInstance().sessionCache.put(SettingKey.SEARCH_HISTORY, this@SearchHistory)
    }

    @JvmField
    var contents: MutableList<String>? = null

    @Synchronized
    fun addHistory(h: String) {
        val trim: String = h.trim()
        // Only trimmed terms of 1 to 20 characters are kept; anything else is logged and dropped.
        if (trim.length <= 20 && !trim.isEmpty()) {
            val index = contents?.indexOf(trim) ?: -1
            // A repeated term is moved to the end instead of duplicated, and it frees its own
            // slot, so nothing is evicted in that case.
            if (index >= 0) {
                contents!!.removeAt(index)
            } else if (CommonUtils.orZero(contents?.size) >= capacity) {
                // drop the oldest entry once the history is full
                contents?.removeAt(0)
            }
            if (contents == null) {
                contents = ArrayList()
            }
            contents!!.add(trim)
            return
        }
        Logger2.debug("SearchHistory", "invalid length ${trim.length}, skip save")
    }

    @Synchronized
    fun clearAll() {
        contents?.clear()
    }

    fun list(): List<String> {
        return contents?.toList() ?: listOf()
    }

    companion object
}
