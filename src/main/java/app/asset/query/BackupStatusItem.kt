/*
 * Holds one asset's backup state, progress and attached EpException. Equality and hash use only
 * assetId and state, so two items that differ only in progress or assetInfo compare equal and land
 * in the same hash bucket.
 */
package app.asset.query

import app.error.EpException

class BackupStatusItem(var assetId: String?, var state: Int, var progress: Int, var assetInfo: EpException?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return if (other == null || javaClass != other.javaClass) {
            false
        } else {
            val that = other as BackupStatusItem
            if (state != that.state) false else assetId == that.assetId
        }
    }

    override fun hashCode(): Int {
        // A null assetId hashes as 0, which agrees with equals treating two null ids as equal.
        var result = if (assetId != null) assetId!!.hashCode() else 0
        result = 31 * result + state
        return result
    }

    /**
     * assetInfo is left out of the string, so logs show only id, state and progress.
     */
    override fun toString(): String {
        val sb = StringBuilder("BackupStatusItem{")
        sb.append("assetId='").append(assetId).append('\'')
        sb.append(", state=").append(state)
        sb.append(", progress=").append(progress)
        sb.append('}')
        return sb.toString()
    }
}
