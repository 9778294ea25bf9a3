package cn.lorriren.repository.persistent

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index allows at most one row per pkgKey. The SQL default of 0 for completeAt matches
 * the Kotlin default.
 */
@Entity(tableName = "pkg", indices = [Index(name = "pkgKey", value = ["pkgKey"], unique = true)])
class DbPkg(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    var pkgKey: String = "",
    var meta: String = "",
    var assets: String = "{}",
    var status: Int = 0,
    @ColumnInfo(defaultValue = "0")
    var completeAt: Long = 0
) {}
