/*
 * Room DAO for auto-share subjects. insert replaces a row with the same key, all loads every row,
 * and delete removes the row that matches the given subject.
 */
package cn.lorriren.repository.persistent

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface AutoShareDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(subject: DbAutoShareSubject)

    @get:Query("SELECT * FROM DbAutoShareSubject")
    val all: List<DbAutoShareSubject>

    @Delete
    fun delete(subject: DbAutoShareSubject)
}
