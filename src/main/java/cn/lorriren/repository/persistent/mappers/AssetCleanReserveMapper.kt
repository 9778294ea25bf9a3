/*
 * Converts clean-reserve records between AssetCleanReserved and the stored DbAssetCleanReserved,
 * copying md5 and path. The list functions call map on every element, and the argument type picks
 * the direction.
 */
package cn.lorriren.repository.persistent.mappers

import app.base.clean.entity.AssetCleanReserved
import cn.lorriren.repository.persistent.DbAssetCleanReserved

object AssetCleanReserveMapper {
    fun mapAllFromDB(dbAssetCleanReservedList: List<DbAssetCleanReserved>): List<AssetCleanReserved> {
        return dbAssetCleanReservedList.map {
            map(it)
        }
    }

    fun mapAllToDB(assetCleanReservedList: List<AssetCleanReserved>): List<DbAssetCleanReserved> {
        return assetCleanReservedList.map {
            map(it)
        }
    }

    fun map(assetCleanReserved: AssetCleanReserved): DbAssetCleanReserved {
        // Starts from an empty row and sets just md5 and path. Anything else on the row keeps what
        // the no-argument constructor gave it.
        val dbAssetBackup = DbAssetCleanReserved()
        dbAssetBackup.md5 = assetCleanReserved.md5
        dbAssetBackup.path = assetCleanReserved.path
        return dbAssetBackup
    }

    fun map(dbAssetCleanReserved: DbAssetCleanReserved): AssetCleanReserved {
        return AssetCleanReserved(
            md5 = dbAssetCleanReserved.md5,
            path = dbAssetCleanReserved.path
        )
    }
}
