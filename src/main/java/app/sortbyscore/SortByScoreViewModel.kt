/*
 * Holds the state for the score-sorting screen. load() stores the result of queryAll for a query
 * on SpaceContext.mySpace in assetEntries. It then launches RealGetCoroutine on the view model's
 * own scope, which posts the repository's spaces to resultLiveData.
 */
package app.sortbyscore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.space.di.ServiceLocator
import app.space.SpaceContext
import app.domain.usecase.AssetExtraInfoLookup
import module.provider.Space2 as SpaceInfo
import app.coroutine.CoroutineHelper
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class SortByScoreViewModel : ViewModel() {
    val scope: CoroutineScope = CoroutineHelper.createScope()
    var assetEntries: List<AssetEntry>? = null
    var extraInfoLookup: AssetExtraInfoLookup? = null
    var spaceId: Long = 0L
    val assetRepository = ServiceLocator.appComponent().spaces
    val resultLiveData = MutableLiveData<List<SpaceInfo>>()

    fun load() {
        CoroutineHelper.run {
            assetEntries =
                ServiceLocator.appComponent().assetQueryMgr().queryAll(AssetQuery.create(SpaceContext.mySpace))
        }
        RealGetCoroutine(this).let {
            scope.launch { it.load() }
        }
    }

    /**
     * Cancelling the scope's context stops a load still running in the launched coroutine once the
     * view model is discarded.
     */
    override fun onCleared() {
        scope.coroutineContext.cancel()
        super.onCleared()
    }


}
