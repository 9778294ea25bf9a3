package app.space.ui

import androidx.lifecycle.ViewModel
import app.core.result.Result
import app.coroutine.CoroutineHelper
import app.space.SpaceContext
import app.space.di.ServiceLocator
import cn.lorriren.domain.core.entity.AssetEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Saves the cloud photos of one space into another (a shared space's into the user's own) through the space's share call. */
class AddMediasToSpaceViewModel : ViewModel() {
    val job = Job()
    val scope = CoroutineHelper.createScope(job)

    /** The callback gets the ids of the saved copies, or the error, on the main thread. */
    fun addMedias(medias: List<AssetEntry>, from: SpaceContext, to: SpaceContext, callback: (Result<Any>) -> Unit) {
        scope.launch {
            val result = try {
                Result<Any>(ServiceLocator.getSpaceComponent(from).spaceInfoRepository()
                    .queryAssetIds(to.spaceId, medias.map { it.asset.cloudId }, from.spaceId))
            } catch (e: Exception) {
                Result<Any>(e)
            }
            withContext(Dispatchers.Main) { callback(result) }
        }
    }

    override fun onCleared() {
        job.cancel()
    }
}
