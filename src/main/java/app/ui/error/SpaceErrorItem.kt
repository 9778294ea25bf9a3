/*
 * Error row for one asset in a space, carrying a code, reason and name plus UI flags for selection
 * and edit mode.
 */
package app.ui.error

import app.space.SpaceContext
import cn.lorriren.domain.core.entity.AssetEntry

class SpaceErrorItem(
    val spaceContext: SpaceContext,
    val assetId: String,
    var errorCode: Int,
    var reason: String,
    var name: String,
    val spaceId: Long
) {
    var entry: AssetEntry? = null

    var checked: Boolean = false

    var inEditor: Boolean = false

    var size: String = ""

    override fun toString(): String {
        return "ErrorItem(assetId='$assetId', errorCode=$errorCode, isCheck=$checked, isInEditor=$inEditor)"
    }

    /**
     * Equality covers the six constructor values; entry, checked, inEditor and size are ignored,
     * so toggling selection keeps an item equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is SpaceErrorItem)
            return false

        if (spaceContext != other.spaceContext) return false
        if (assetId != other.assetId) return false
        if (errorCode != other.errorCode) return false
        if (reason != other.reason) return false
        if (name != other.name) return false
        if (spaceId != other.spaceId) return false
        return true
    }

    /**
     * errorCode, reason and name are mutable and part of the hash, so changing them changes
     * hashCode. An item held in a hash set or used as a map key must not be changed in place.
     */
    override fun hashCode(): Int {
        var result = spaceContext.hashCode()
        result = 31 * result + assetId.hashCode()
        result = 31 * result + errorCode
        result = 31 * result + reason.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + spaceId.hashCode()
        return result
    }


}
