/*
 * Room DAO for DbPostTask rows: delete, save (replacing any row with the same key), read all or
 * filter by state, and watch the row count.
 */
package cn.lorriren.repository.persistent.space

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface PostTaskDao {

  @Delete
  fun delete(taskEntity: DbPostTask)

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun save(taskEntity:DbPostTask)

  @Query("select * from DbPostTask")
  fun get():List<DbPostTask>

  @Query("select * from DbPostTask where state=:type")
  fun getByState(type:Int):List<DbPostTask>

  /**
   * Room emits the count again whenever DbPostTask changes.
   */
  @Query("SELECT COUNT(*) as count from DbPostTask")
  fun taskChange(): Flowable<Int>
}
