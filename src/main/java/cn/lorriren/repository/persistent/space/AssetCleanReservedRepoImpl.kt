/*
 * Implements the clean-record repository on the database's clean-reserved DAO.
 * AssetCleanReserveMapper turns domain records into rows before writes and rows back into records
 * after reads. Change notifications pass straight through.
 */
package cn.lorriren.repository.persistent.space

import app.base.clean.entity.AssetCleanReserved
import s.b.b.subject.AssetCleanRecordRepo
import cn.lorriren.repository.persistent.SpaceDatabase
import cn.lorriren.repository.persistent.mappers.AssetCleanReserveMapper
import io.reactivex.Flowable

class AssetCleanReservedRepoImpl(private val db: SpaceDatabase) : AssetCleanRecordRepo {
    override fun recordChange(): Flowable<Int> {
        return db.assetCleanReservedDao().recordChange()
    }

    override fun recordAll(assetCleanReservedList: List<AssetCleanReserved>) {
        db.assetCleanReservedDao().recordAll(AssetCleanReserveMapper.mapAllToDB(assetCleanReservedList))
    }

    override fun getRecord(): List<AssetCleanReserved> {
        return AssetCleanReserveMapper.mapAllFromDB(db.assetCleanReservedDao().getRecord())
    }

    /**
     * Writes a single record. It is not an override, so only callers holding this concrete class
     * can reach it.
     */
    fun record(assetCleanReserved : AssetCleanReserved) {
        db.assetCleanReservedDao().record(AssetCleanReserveMapper.map(assetCleanReserved))
    }
}
