/*
 * Publishes groups of similar assets for the current space. The latest asset query result is
 * combined with similar-change signals, which are debounced by 500 ms, on the io scheduler. Each
 * time, it loads the extra info for the assets in the result, groups the assets by similar id and
 * wraps each group's entries in a Similar. After every emission it pushes false into
 * changeSubject; resumeChanges pushes true back.
 */
package app.cv.service

import app.asset.entry.AssetEntryManager
import app.asset.entry.AssetQueryManager
import app.asset.extra.AssetExtraRepository
import app.pelnelia.ClusterSimilarExecutor
import app.space.SpaceContext
import io.reactivex.schedulers.Schedulers as EpSchedulers
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.Similar
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SimilarClusterer constructor(
    val assetEntryMgr: AssetEntryManager,
    val assetQueryMgr: AssetQueryManager,
    val assetExtraRepository: AssetExtraRepository,
    val clusterSimilarExecutor: ClusterSimilarExecutor,
    val spaceContext: SpaceContext,
) {

    /**
     * Starts at true and, as a BehaviorSubject, replays the latest value to each new subscriber.
     */
    val changeSubject = BehaviorSubject.createDefault(true)
    fun observeSimilars(): Observable<List<Similar>> {
        val filter = AssetQuery.create(spaceContext)
        // combineLatest waits until both the query and the debounced change stream have emitted,
        // then recomputes on each new item from either source.
        return Observable.combineLatest(assetQueryMgr.observeAssets(filter), assetExtraRepository.similarChange().toObservable().debounce(500, TimeUnit.MILLISECONDS), keepResult())
            .subscribeOn(EpSchedulers.io()).map { it.get()  }
            .map { it.map { it.asset.localId } }
            .map { assetExtraRepository.getBatch(it) }
            .map { groupSimilars(it) }
            .doOnNext { pauseChanges() }
    }

    /**
     * Ids of 0 or below are dropped as ungrouped. Groups keep their first-appearance order, and
     * single-asset groups are kept. E.g. similar ids [3, 0, 3, 5] yield group 3 with two assets
     * and group 5 with one.
     */
    fun groupSimilars(it: List<AssetExtraInfo>): List<Similar> {
        val simId2List = it.groupBy {
            it.cvInfo.similarId
        }.filter { return@filter it.key >0 }
        return simId2List.map {
            // Each group needs its own entry lookup, so the cost grows with the number of groups.
            val assetEntries = assetEntryMgr.getEntriesByAssetIds(it.value.map { it.assetId }, false)
            val similar = Similar()
            similar.assetEntries = assetEntries
            similar.id = it.value[0].cvInfo.similarId
            return@map similar
        }
    }

    fun keepResult() = AssetQueryResultCombiner.INSTANCE as BiFunction<AssetQueryResult, Int, AssetQueryResult>

    /**
     * Runs after every emitted list of Similar groups.
     */
    fun pauseChanges() {
        changeSubject.onNext(false)
    }

    /**
     * Counterpart of pauseChanges, setting the subject back to its initial true.
     */
    fun resumeChanges() {
        changeSubject.onNext(true)
    }

    companion object {
        /** The combiner's step: the similar change only triggers, the query result is passed on. */
        @JvmStatic
        fun keepResult(result: AssetQueryResult, change: Int) {
        }
    }
}
