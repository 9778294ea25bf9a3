/*
 * Implements StoreProvider by fetching the repo for the given source from the IStore service. Each
 * call returns a new StoreRepoAdapter, and @Synchronized serializes those calls.
 */
package app.rules.engine.adapter

import app.config.api.KeyValueStore
import app.config.api.StoreProvider
import com.bytedance.timon.foundation.interfaces.IStore
import foundation.service.ServiceManager

class StoreRepoFactory : StoreProvider {

    @Synchronized
    override fun getStore(source: String): KeyValueStore {
        val storeRepo = ServiceManager.get().getService(IStore::class.java).getRepo(source, 1)
        return StoreRepoAdapter(
            storeRepo
        )
    }


}
