/*
 * Persists the whole FrequencyRecord, with both behavior timestamps and banner counts, as one
 * object under the key "coolDown". The prefs file name includes the settings uuid, so each uuid
 * has its own record.
 */
package app.frequency

import app.prefs2.SettingsStore
import app.prefs2.SharedPrefs
import app.prefs2.TypedCache
import cn.lorriren.presentation.frequency.FrequencyRecord
import multidex.appContext

object FrequencyStore {
    val store: TypedCache = TypedCache(SharedPrefs(appContext, "FrequencyProperty_" + SettingsStore.getInstance().uuid))
    /**
     * Persistent, not encrypted, and with no default, so a missing entry reaches load as null.
     */
    val coolDownProperty: TypedCache.CacheKey = CoolDownProperty(
        "coolDown",
        TypedCache.ValueType.FrequencyRecord,
        null,
        true,
        false)

    fun save(record: FrequencyRecord) {
        store.putObject(coolDownProperty, record)
    }

    fun load(): FrequencyRecord {
        // Without a stored record, a fresh record with empty maps is returned, so nothing has
        // cooled down and no banner has been counted.
        return store.getObject(coolDownProperty, FrequencyRecord::class.java)
            ?: FrequencyRecord(HashMap(), HashMap())
    }
}
