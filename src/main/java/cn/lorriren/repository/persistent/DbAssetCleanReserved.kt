/*
 * Room entity for clean_reserved, keyed by the md5 and path pair together.
 */
package cn.lorriren.repository.persistent

import androidx.room.Entity

@Entity(tableName = "clean_reserved",
    primaryKeys = ["md5", "path"])
class DbAssetCleanReserved {
    @JvmField
    var md5: String = ""
    @JvmField
    var path: String = ""
}
