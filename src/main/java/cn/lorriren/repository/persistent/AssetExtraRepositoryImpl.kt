/*
 * Adapts the space database's asset-extra DAO to AssetExtraRepository, converting between database
 * rows and AssetExtraInfo with AssetExtraMapper in both directions. Reads that take a list of ids
 * split it into chunks of 900, so each query binds at most 900 ids, and concatenate the chunk
 * results in order. Resetting and updating similar ids are timed around the DAO call and logged at
 * verbose level. similarChange hands out the DAO's stream unchanged.
 */
package cn.lorriren.repository.persistent

import app.asset.extra.AssetExtraRepository
import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetExtraIdToQualityScore
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.repository.persistent.mappers.AssetExtraMapper
import io.reactivex.Flowable

class AssetExtraRepositoryImpl(private val db: SpaceDatabase): AssetExtraRepository {

    override fun get(assetId: String): AssetExtraInfo? {
        val dbAssetExtruaInfo = db.assetExtraDao().get(assetId)
        return AssetExtraMapper.map(dbAssetExtruaInfo)
    }

    fun getAll(): List<AssetExtraInfo> {
        return AssetExtraMapper.map(db.assetExtraDao().getAll())
    }

    override fun getAssetExtraIdToQualityScore(assets: List<String>): List<AssetExtraIdToQualityScore> {
        // For example, 2000 ids run three queries of 900, 900 and 200 ids. An empty list runs no
        // query and returns an empty list.
        val chunked = assets.chunked(900)
        val list = mutableListOf<AssetExtraIdToQualityScore>()
        chunked.forEach {
            val idToQualityScore = db.assetExtraDao().getIdToQualityScore(it)
            list.addAll(idToQualityScore)
        }
        return list
    }

    /**
     * Chunks the same way as getAssetExtraIdToQualityScore and maps each chunk's rows before
     * appending, so the output keeps chunk order.
     */
    override fun getBatch(assets: List<String>): List<AssetExtraInfo> {
        val assetExtraInfos = mutableListOf<AssetExtraInfo>()
        val chunked = assets.chunked(900)
        chunked.forEach {
            val dbAssets = db.assetExtraDao().getBatch(it)
            assetExtraInfos.addAll(
                AssetExtraMapper.map(dbAssets)
            )
        }
        return assetExtraInfos
    }

    /**
     * Returns the DAO's insert result as is.
     */
    override fun insertOnConflictIgnore(assetExtraInfo: AssetExtraInfo): Long {
        return db.assetExtraDao().insertOnConflictIgnore(AssetExtraMapper.mapToDb(assetExtraInfo))
    }

    override fun resetAllSimilarId(): Int {
        val startTime = System.currentTimeMillis()
        val resetAllSimilarId = db.assetExtraDao().resetAllSimilarId()
        Logger2.verbose(TAG, "reset similar id costs ${System.currentTimeMillis() - startTime}")
        return resetAllSimilarId
    }

    override fun similarChange(): Flowable<Int> {
        return db.assetExtraDao().obsSimilar()
    }

    /**
     * The whole id list goes to the DAO in one call here, without the 900-id chunking used by the
     * reads.
     */
    override fun updateSimilarId(assets: List<String>, similarId: Int): Int {
        val startTime = System.currentTimeMillis()
        val updateSimilarId = db.assetExtraDao().updateSimilarId(assets, similarId)
        Logger2.verbose(TAG, "update similar id costs ${System.currentTimeMillis() - startTime}")
        return updateSimilarId
    }

    /**
     * Delegates to the DAO's insert, so replacing an existing row depends on that method's
     * conflict strategy.
     */
    override fun upsert(info: AssetExtraInfo): Long {
        return db.assetExtraDao().insert(AssetExtraMapper.mapToDb(info))
    }

    override fun upsert(infos: List<AssetExtraInfo>): List<Long> {
        return db.assetExtraDao().insert(AssetExtraMapper.mapToDb(infos))
    }

    companion object {
        private const val TAG = "AssetExtraRepositoryImpl"
    }
}
