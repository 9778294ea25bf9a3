/*
 * Room DAO for the pkg table. It supports bulk insert, full and keyed reads, and delete by id
 * array. observeAll emits the whole table again on each change.
 */
package cn.lorriren.repository.persistent

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import io.reactivex.Flowable

@Dao
interface PkgDao {

    @Insert
    fun insert(pkgs: List<DbPkg>)

    @Query("select * from pkg")
    fun getAll(): List<DbPkg>

    /**
     * Returns a list, although the unique pkgKey index allows at most one matching row.
     */
    @Query("select * from pkg where pkgKey is :key")
    fun getByKey(key: String): List<DbPkg>

    /**
     * Returns null when no row has this id.
     */
    @Query("select * from pkg where id is :id")
    fun get(id: Long): DbPkg?

    @Query("delete from pkg where id in (:idArray)")
    fun delete(idArray: Array<Long>)

    @Query("select * from pkg")
    fun observeAll(): Flowable<List<DbPkg>>

}
