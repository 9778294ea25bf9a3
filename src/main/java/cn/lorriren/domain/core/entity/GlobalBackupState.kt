/*
 * Holds one space's backup status with an error status that defaults to ERROR_NORMAL; equals
 * compares all six fields, so two instances are equal only when every value matches.
 */
package cn.lorriren.domain.core.entity

data class GlobalBackupState(
    val spaceId: Long,
    val state: Int,
    val remain: Int,
    val error: Int,
    val holdReason: Int,
    val errorStatus: Int = ERROR_NORMAL
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GlobalBackupState

        if (spaceId != other.spaceId) return false
        if (state != other.state) return false
        if (remain != other.remain) return false
        if (error != other.error) return false
        if (holdReason != other.holdReason) return false
        return errorStatus == other.errorStatus
    }

    /**
     * Folds each field into the running result with multiplier 31, starting from spaceId's Long
     * hash, so instances equal under equals get equal hashes, as hash-based maps and sets require.
     */
    override fun hashCode(): Int {
        var result = spaceId.hashCode()
        result = 31 * result + state
        result = 31 * result + remain
        result = 31 * result + error
        result = 31 * result + holdReason
        result = 31 * result + errorStatus
        return result
    }

    companion object {
        const val ERROR_NORMAL = 20000
        const val ERROR_FILE_TOO_LARGE = 20211
        const val ERROR_EXCEED_QUOTA = 20221
    }
}
