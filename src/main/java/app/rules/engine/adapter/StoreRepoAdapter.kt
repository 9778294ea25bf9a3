/*
 * Adapts an IStoreRepo to the engine's KeyValueStore. Each call is wrapped in runCatching, so
 * store exceptions never reach the caller.
 */
package app.rules.engine.adapter

import app.config.api.KeyValueStore
import com.bytedance.timon.foundation.interfaces.IStoreRepo

class StoreRepoAdapter(val storeRepo: IStoreRepo) : KeyValueStore {

    override fun put(key: String, value: String) {
        runCatching { storeRepo.putString(key, value) }
    }

    /**
     * A failure yields null, and null is also the default handed to getString.
     */
    override fun get(key: String): String? {
        return runCatching { storeRepo.getString(key, null) }.getOrNull()
    }

    /**
     * A failure yields null rather than an empty map.
     */
    override fun getAll(): Map<String, *>? {
        return runCatching { storeRepo.all }.getOrNull()
    }

    override fun remove(key: String) {
        runCatching { storeRepo.remove(key) }
    }

}
