package s.b.b.subject

import app.base.clean.entity.AssetCleanReserved
import io.reactivex.Flowable

/**
 * The files the clean flow keeps: read them, watch their count, record a batch.
 */
interface AssetCleanRecordRepo {
    fun getRecord(): List<AssetCleanReserved>

    fun recordChange(): Flowable<Int>
    fun recordAll(records: List<AssetCleanReserved>)
}
