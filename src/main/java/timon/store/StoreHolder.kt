/*
 * On the first read of storeLazy.value, fetches the IStore service and opens the timon_cache_repo
 * repository; later reads reuse that repository.
 */
package timon.store

import com.bytedance.timon.foundation.interfaces.IStore
import service.locator.ServiceManager

internal object StoreHolder {

    val storeLazy = lazy {
        val store = ServiceManager.get().getService(IStore::class.java)
        store.getRepo("timon_cache_repo", 1)
    }
}
