package cn.lorriren.lite.ui.space

import android.arch.lifecycle.ViewModel
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.presentation.base.lifecycle.Resource
import cn.lorriren.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareToViewModel : ViewModel() {

    companion object {
        /**
         * Shares [medias] from the [from] space into the [to] space and reports the outcome to [result] on the main thread.
         */
        @JvmStatic
        fun addMediasToSpace(medias: List<AssetEntry>, from: SpaceContext, to: SpaceContext,
                             result: ((Resource<Any>) -> Unit)? = null) {
            // Not tied to a ViewModel scope, so the share keeps running after the caller goes
            // away.
            CoroutineScopes.io().launch {
                // Any failure becomes an error Resource, so it reaches the callback instead of
                // ending the coroutine.
                val resource = try {
                    Di.getSpaceComponent(to).shareAssetsUseCase().share(medias, from, true)
                    Resource(Any())
                } catch (e: Throwable) {
                    e.printStackTrace()
                    Resource<Any>(e)
                }
                // With a null result the share still runs and its outcome is dropped.
                withContext(Dispatchers.Main) {
                    result?.invoke(resource)
                }
            }
        }
    }
}
