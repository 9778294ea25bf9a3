/*
 * Holds one space's download status: state, remain and error counters keyed by spaceId. equals
 * compares all four fields, and hashCode folds them with multiplier 31 starting from spaceId's
 * Long hash, so equal instances hash alike.
 */
package cn.lorriren.domain.core.entity

data class GlobalDownloadState(val spaceId: Long,
                               val state: Int,
                               val remain: Int,
                               val error: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GlobalDownloadState

        if (spaceId != other.spaceId) return false
        if (state != other.state) return false
        if (remain != other.remain) return false
        return error == other.error
    }

    override fun hashCode(): Int {
        var result = spaceId.hashCode()
        result = 31 * result + state
        result = 31 * result + remain
        result = 31 * result + error
        return result
    }
}
