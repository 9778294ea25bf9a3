/*
 * Declares the comment queries that SpaceCommentDao_Impl implements: an upsert, a read by
 * activity, two row-count streams used as change signals, and deletes by id or by entity.
 */
package cn.lorriren.repository.persistent.space

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface SpaceCommentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg comments: DbSpaceComment)

    @Query("SELECT * FROM DbSpaceComment WHERE activityId = :activityId")
    fun get(activityId: Long): List<DbSpaceComment>

    /**
     * Emits again after any committed write to DbSpaceComment, even one for another activity or
     * one that leaves the count unchanged.
     */
    @Query("SELECT COUNT(*) FROM DbSpaceComment WHERE activityId = :activityId")
    fun commentChange(activityId: Long): Flowable<Int>

    @Query("SELECT COUNT(*) FROM DbSpaceComment")
    fun commentChange(): Flowable<Int>

    @Query("DELETE FROM DbSpaceComment WHERE id = :commentId")
    fun delete(commentId: Long)

    @Delete
    fun delete(vararg comments: DbSpaceComment)
}
