/*
 * Room DAO for the clean_reserved table: inserts md5/path pairs one at a time or in bulk, reads
 * them all back, and streams the row count.
 */
package cn.lorriren.repository.persistent

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface AssetCleanReservedDao {
    /**
     * Uses Room's default abort strategy, so inserting an md5/path pair that already exists fails.
     */
    @Insert
    fun record(reserved: DbAssetCleanReserved)

    @Insert
    fun recordAll(reserved: List<DbAssetCleanReserved>)

    @Query("select md5, path from clean_reserved")
    fun getRecord(): List<DbAssetCleanReserved>

    /**
     * Room re-emits the count whenever clean_reserved changes.
     */
    @Query("select count(1) from clean_reserved")
    fun recordChange(): Flowable<Int>
}
