/*
 * Declares the post queries that SpaceActivityDao_Impl carries out. The lists sort by createdAt,
 * newest first, and the two activityChange queries return Flowable counts.
 */
package cn.lorriren.repository.persistent.space

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import io.reactivex.Flowable

/** Posts of the space, newest first. */
@Dao
interface SpaceActivityDao {
    /**
     * REPLACE overwrites a post whose key is already stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg activities: DbSpaceActivity)

    @Query("SELECT * FROM DbSpaceActivity ORDER BY createdAt DESC")
    fun getAll(): List<DbSpaceActivity>

    /** Each post with its comments (DbSpaceComment rows whose activityId is the post's id). */
    @Transaction
    @Query("SELECT * FROM DbSpaceActivity ORDER BY createdAt DESC")
    fun realGetAll(): List<DbRealActivity>

    /**
     * Nullable: no post with that id gives null.
     */
    @Query("SELECT * FROM DbSpaceActivity WHERE id = :activityId")
    fun get(activityId: Long): DbSpaceActivity?

    @Query("SELECT * FROM DbSpaceActivity WHERE id IN (SELECT activityId FROM DbActivityAsset WHERE assetId = :assetId) ORDER BY createdAt DESC")
    fun getByAsset(assetId: String): List<DbSpaceActivity>

    /**
     * offset counts the posts to skip and limit caps the page, so getPage(20, 10) gives the 21st
     * to 30th newest.
     */
    @Query("SELECT * FROM DbSpaceActivity ORDER BY createdAt DESC LIMIT :limit OFFSET :offset")
    fun getPage(offset: Int, limit: Int): List<DbSpaceActivity>

    @Query("SELECT COUNT(*) FROM DbSpaceActivity")
    fun getSize(): Int

    /**
     * Same count as getSize, but as a stream instead of a single value.
     */
    @Query("SELECT COUNT(*) FROM DbSpaceActivity")
    fun activityChange(): Flowable<Int>

    @Query("SELECT COUNT(*) FROM DbSpaceActivity WHERE id = :activityId")
    fun activityChange(activityId: Long): Flowable<Int>

    @Query("DELETE FROM DbSpaceActivity WHERE id = :activityId")
    fun delete(activityId: Long)
}
