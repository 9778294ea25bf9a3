/*
 * Declares the Room queries for DbImportedPath rows. Both inserts replace on conflict, and the two
 * deletes work by entity or by a list of paths.
 */
package cn.lorriren.repository.persistent

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ImportedPathDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(path: DbImportedPath)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(paths: Array<DbImportedPath>)

    @Query("SELECT * FROM DbImportedPath")
    fun getAll(): List<DbImportedPath>

    @Delete
    fun delete(path: DbImportedPath)

    /**
     * :paths expands to one placeholder per element.
     */
    @Query("DELETE FROM DbImportedPath WHERE filePath IN (:paths)")
    fun delete(paths: List<String>)
}
