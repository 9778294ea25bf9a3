/*
 * Declares storage operations for extra records per asset: single and batch reads, inserts and
 * upserts, quality-score lookup by asset ids, and setting or resetting a similar id for groups of
 * assets, with similarity changes signalled as a Flowable of Int.
 */
package app.asset.extra

import cn.lorriren.domain.core.entity.AssetExtraIdToQualityScore
import cn.lorriren.domain.core.entity.AssetExtraInfo
import io.reactivex.Flowable

interface AssetExtraRepository {

    // change notification
    fun similarChange(): Flowable<Int>

    fun insertOnConflictIgnore(assetExtraInfo: AssetExtraInfo): Long

    fun upsert(assetExtraInfo: AssetExtraInfo): Long
    fun upsert(assetExtraInfoList: List<AssetExtraInfo>): List<Long>

    fun get(id: String): AssetExtraInfo?

    fun getAssetExtraIdToQualityScore(assetIds: List<String>): List<AssetExtraIdToQualityScore>

    fun getBatch(assetIds: List<String>): List<AssetExtraInfo>

    fun updateSimilarId(assetIds: List<String>, similarId: Int): Int

    fun resetAllSimilarId(): Int
}
