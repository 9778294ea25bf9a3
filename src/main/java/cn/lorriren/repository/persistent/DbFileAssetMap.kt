package cn.lorriren.repository.persistent

/** One row of DbFileAssetMap: the asset (md5) that the file at filePath holds. */
class DbFileAssetMap(
    var filePath: String,
    var assetUid: String,
    var crc: Long?,
    var size: Long,
    var exists: Boolean,
    var checkStatusAt: Long,
    var importAt: Long,
    var mediaStoreId: Long
)
