/*
 * Declares the member queries that SpaceMemberDao_Impl implements: a list upsert, a whole-table
 * read, and a row-count stream that emits again after each commit touching DbSpaceMember.
 */
package cn.lorriren.repository.persistent.space

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface SpaceMemberDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(members: List<DbSpaceMember>)

    @Query("SELECT * FROM DbSpaceMember")
    fun getAll(): List<DbSpaceMember>

    @Query("SELECT COUNT(*) FROM DbSpaceMember")
    fun memberChange(): Flowable<Int>
}
