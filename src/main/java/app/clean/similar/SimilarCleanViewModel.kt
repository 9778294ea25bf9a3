/*
 * Prepares similar groups for the clean screen. It loads quality scores, drops groups whose
 * entries were all kept earlier, and turns each remaining group into a score-sorted copy paired
 * with a cached CoverDelegate. Scores and delegates live in maps on the view model. Scores must be
 * loaded before buildSimilarItems sorts, or every entry compares as unscored.
 */
package app.clean.similar

import app.base.clean.entity.AssetCleanReserved
import app.coroutine.CoroutineHelper
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.Similar

class SimilarCleanViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val spaceSimilarSource = ServiceLocator.getSpaceComponent(spaceContext).similarClusterer()
    val qualityScoreSource = ServiceLocator.getSpaceComponent(spaceContext).assetExtraInfoLookup()
    val cleanRecordStore = ServiceLocator.getSpaceComponent(spaceContext).assetCleanReservedUseCase()
    /**
     * Keyed by group id and reused across rebuilds, so check states survive a refresh.
     */
    val coverDelegates = mutableMapOf<Long, CoverDelegate>()
    val qualityScores = mutableMapOf<String, Float>()

    /**
     * 加载相似之后的质量评分
     */
    fun loadQualityScores(similars: List<Similar>) {
        // Once any score is present, later calls return here, so groups passed in afterwards get
        // no scores fetched.
        if (qualityScores.isNotEmpty()) {
            return
        }

        qualityScores.clear()
        val ids = mutableListOf<String>()
        for (similar in similars) {
            val assetEntries = similar.assetEntries
            ids += assetEntries.map { it.asset.localId }
        }
        val qualityScoreEntries =
            qualityScoreSource.extraInfoRepo.getAssetExtraIdToQualityScore(ids) ?: listOf()
        // Keys are asset ids, which match the localIds the comparator looks up.
        qualityScores += qualityScoreEntries.associate { it.assetId to it.qualityScore }
    }

    /**
     * 过滤掉已经保留过的相似组
     */
    fun filterUnreserved(similars: List<Similar>): List<Similar> {
        // Reads the reserved record store, so callers must be off the main thread.
        CommonUtils.assertNotMainThread()
        val reservedItems = cleanRecordStore.recordStore.getRecord().toSet()
        val items = similars.filter {
            // A group is dropped only when every entry's md5 and path pair is recorded, and an
            // empty group is dropped too. One unrecorded entry keeps the whole group.
            !reservedItems.containsAll(
                it.assetEntries.map { entry ->
                    AssetCleanReserved(
                        entry.asset.md5,
                        entry.resourcePath ?: ""
                    )
                }
            )
        }
        return items
    }

    /** Records the kept entries off the main thread, so their groups drop out of the list. */
    fun reserveAll(assetEntries: List<AssetEntry>) = CoroutineHelper.launch(reserveCoroutine(assetEntries))

    /**
     * 收到变化通知时原样返回相似列表
     */
    fun passSimilars(similars: List<Similar>, change: Int): List<Similar> {
        return similars
    }

    /**
     * 排序并且清除不用的 CoverDelegate 数据.
     */
    fun buildSimilarItems(similars: List<Similar>): List<SimilarCleanDelegate.SimilarDelegateData> {
        val data = mutableListOf<SimilarCleanDelegate.SimilarDelegateData>()
        // 清除 coverDelegates 中不需要的数据
        (coverDelegates.keys - similars.map { it.id }).forEach {
            coverDelegates.remove(it)
        }
        similars.forEach { similar ->
            val sortedSimilar = Similar()
            sortedSimilar.id = similar.id
            sortedSimilar.assetEntries = similar.assetEntries
                .sortedWith(ReservedScoreComparator(this))

            // Groups with fewer than two entries are left out.
            if (sortedSimilar.assetEntries.size > 1) {
                val coverDelegate =
                    coverDelegates.getOrPut(sortedSimilar.id) { CoverDelegate(sortedSimilar) }
                data.add(SimilarCleanDelegate.SimilarDelegateData(sortedSimilar, coverDelegate))
            }
        }
        return data.toList()
    }
}
