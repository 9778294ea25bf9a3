/*
 * Error row for one backup item, keyed by backup item id, with an optional asset entry, selection
 * and edit flags, and optional text fields.
 */
package app.ui.select

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

class BackupErrorItem constructor(
    val backupItemId: String,
    val message: String?,
    val entry: AssetEntry?,
    var errorCode: Int,
    val spaceContext: SpaceContext
) {

    /**
     * Computed once at construction from entry, so it is null when entry or its asset is null.
     */
    val localId: String? = entry?.asset?.localId

    var checked: Boolean = false

    var inEditor: Boolean = false

    /**
     * Reading extra before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var extra: String

    var note: String? = null

    var detail: String? = null

    override fun toString(): String {
        return "ErrorItem(backupItemAssetId='$backupItemId', errorCode=$errorCode, isCheck=$checked, isInEditor=$inEditor)"
    }

    /**
     * Equality covers the five constructor values; the flags, localId, extra, note and detail are
     * ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BackupErrorItem) {
            return false
        }
        if (this.backupItemId != other.backupItemId) {
            return false
        }
        if (message != other.message) {
            return false
        }
        if (this.entry != other.entry) {
            return false
        }
        if (this.errorCode != other.errorCode) {
            return false
        }
        if (this.spaceContext != other.spaceContext) {
            return false
        }
        return true
    }

    /**
     * Hashes the same five values as equals, using 0 for a null message or entry. errorCode is
     * mutable, so changing it changes the hash.
     */
    override fun hashCode(): Int {
        var result = backupItemId.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + (entry?.hashCode() ?: 0)
        result = 31 * result + errorCode
        result = 31 * result + spaceContext.hashCode()
        return result
    }
}
