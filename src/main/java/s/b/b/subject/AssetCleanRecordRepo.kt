package s.b.b.subject

import app.api.model.AssetCleanRecord
import io.reactivex.Flowable

/**
 * record is exposed as a read-only list, while recordAll takes a MutableList.
 */
interface AssetCleanRecordRepo {
    val record: List<AssetCleanRecord>

    fun recordChange(): Flowable<Int?>
    fun recordAll(records: MutableList<AssetCleanRecord>)
}
