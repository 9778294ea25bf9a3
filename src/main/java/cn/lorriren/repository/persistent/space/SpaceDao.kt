/*
 * Declares the space queries that SpaceDao_Impl implements: an upsert, whole-table and by-id
 * reads, row-count change streams, a bulk delete by ids, and two updates that each zero one unread
 * counter.
 */
package cn.lorriren.repository.persistent.space

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface SpaceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg spaces: DbSpace)

    @Query("SELECT * FROM DbSpace")
    fun getAll(): List<DbSpace>

    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM DbSpace WHERE id = :spaceId")
    fun get(spaceId: Long): DbSpace?

    @Query("SELECT COUNT(*) FROM DbSpace")
    fun spaceChange(): Flowable<Int>

    @Query("SELECT COUNT(*) FROM DbSpace WHERE id = :spaceId")
    fun spaceChange(spaceId: Long): Flowable<Int>

    @Query("DELETE FROM DbSpace WHERE id IN (:spaceIds)")
    fun delete(spaceIds: List<Long>)

    /** The red dot shows while unreadAll is above zero. */
    @Query("UPDATE DbSpace SET unreadAll = 0 WHERE id = :spaceId")
    fun clearRedDot(spaceId: Long)

    /**
     * Zeroes unread only; unreadAll, which clearRedDot zeroes, is left as it is.
     */
    @Query("UPDATE DbSpace SET unread = 0 WHERE id = :spaceId")
    fun markRead(spaceId: Long)
}
