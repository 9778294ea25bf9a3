/*
 * Queries the target space for the given assets' cloud ids inside a coroutine, then delivers the
 * result or failure to an optional callback on the main thread.
 */
package cn.lorriren.lite.ui.space

import androidx.lifecycle.ViewModel
import app.space.di.ServiceLocator
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import app.core.result.Result as Resource
import app.coroutine.CoroutineHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareToViewModel : ViewModel() {

    companion object {
        /**
         * Shares [medias] from the [from] space into the [to] space and reports the outcome to [result] on the main thread.
         */
        @JvmStatic
        fun addMediasToSpace(medias: List<AssetEntry>, from: SpaceContext, to: SpaceContext,
                             result: ((Resource<Any>) -> Unit)? = null) {
            CoroutineHelper.launch {
                val resource = try {
                    // The repository comes from the source space's component, and the query
                    // receives the target space id, each asset's cloud id in input order, and the
                    // source space id.
                    Resource<Any>(ServiceLocator.getSpaceComponent(from).spaceInfoRepository()
                        .queryAssetIds(to.spaceId, medias.map { it.asset.cloudId }, from.spaceId))
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Any Throwable is wrapped, so the callback still fires, with a failure
                    // result.
                    Resource<Any>(e)
                }
                withContext(Dispatchers.Main) {
                    result?.invoke(resource)
                }
            }
        }
    }
}
