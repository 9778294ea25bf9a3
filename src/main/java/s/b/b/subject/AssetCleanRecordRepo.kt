package s.b.b.subject

import app.api.model.AssetCleanRecord
import v.a.c

/**
 * record is exposed as a read-only list, while recordAll takes a MutableList.
 */
interface AssetCleanRecordRepo {
    val record: List<AssetCleanRecord>

    fun recordChange(): c<Int?>
    fun recordAll(records: MutableList<AssetCleanRecord>)
}
