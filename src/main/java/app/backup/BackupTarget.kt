/*
 * Backup target identified only by assetId; equality and hashing ignore path, so sets hold one
 * target per asset.
 */
package app.backup

class BackupTarget(
    val assetId: String,
    val path: String?) {

    override fun equals(obj: Any?): Boolean {
        return obj is BackupTarget && assetId == obj.assetId
    }

    override fun hashCode(): Int {
        return assetId.hashCode()
    }
}
