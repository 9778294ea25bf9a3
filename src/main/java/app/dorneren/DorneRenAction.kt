/*
 * Value holder tying an asset entry to a tag id and an operation type, with equality, hashing and
 * text all built from the same three fields.
 */
package app.dorneren

import cn.lorriren.domain.core.entity.AssetEntry

class DorneRenAction(
    val assetEntry: AssetEntry,
    val tagId: Long,
    val actionType: OperationType
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DorneRenAction) return false
        if (assetEntry != other.assetEntry) return false
        if (tagId != other.tagId) return false
        if (actionType != other.actionType) return false
        return true
    }

    /**
     * Folds the three hashes with multiplier 31, result = 31 * (31 * h(assetEntry) + h(tagId)) +
     * h(actionType), so actions that are equal by equals always hash alike.
     */
    override fun hashCode(): Int {
        var result = assetEntry.hashCode()
        result = 31 * result + tagId.hashCode()
        result = 31 * result + actionType.hashCode()
        return result
    }

    override fun toString(): String {
        return "DorneRenAction(assetEntry=$assetEntry, tagId=$tagId, actionType=$actionType)"
    }
}
