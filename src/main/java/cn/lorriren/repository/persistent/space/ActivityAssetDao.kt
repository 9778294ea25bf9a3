package cn.lorriren.repository.persistent.space

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Flowable

/** The assets of posts, keyed by post and cloud id. */
@Dao
interface ActivityAssetDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg assets: DbActivityAsset)

    @Update
    fun update(vararg assets: DbActivityAsset)

    @Query("SELECT * FROM DbActivityAsset WHERE activityId = :activityId")
    fun get(activityId: Long): List<DbActivityAsset>

    /** Assets not yet matched to a local asset id. */
    @Query("SELECT * FROM DbActivityAsset WHERE assetId IS NULL")
    fun getNoMd5(): List<DbActivityAsset>

    @Query("SELECT COUNT(*) FROM DbActivityAsset")
    fun activityAssetChange(): Flowable<Int>

    @Query("SELECT COUNT(*) FROM DbActivityAsset WHERE activityId = :activityId")
    fun activityAssetChange(activityId: Long): Flowable<Int>
}
