package cn.lorriren.domain.core.entity

/** A folder of the device (or of the backup) that holds assets, shown with one of them as cover. */
class Folder(val path: String) {
    var coverAssetId: String? = null
    var assetCount = 0
    var waitBackupCount = 0
    var localAssetCount = 0

    /** The folder's name: the last part of its path. */
    val title: String get() = path.substringAfterLast('/')

    override fun toString(): String = "Folder(path=$path, coverAssetId=$coverAssetId)"
}
