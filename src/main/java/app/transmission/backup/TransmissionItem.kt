/*
 * Immutable row model for one asset in a transmission list, with value equality over every field.
 */
package app.transmission.backup

import cn.lorriren.domain.core.entity.AssetEntry

class TransmissionItem constructor(
    val entry: AssetEntry?,
    val assetId: String,
    val assetName: String,
    val desc: String,
    val state: Int,
    val spaceId: Long,
    val subItemSize: Int = 0,
    val totalOperation: String? = null
) {

    /**
     * Items are equal only when all eight fields match, so a change of state or desc makes a new
     * item differ from the old one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as TransmissionItem

        if (entry != other.entry) return false
        if (assetId != other.assetId) return false
        if (assetName != other.assetName) return false
        if (desc != other.desc) return false
        if (state != other.state) return false
        if (spaceId != other.spaceId) return false
        if (subItemSize != other.subItemSize) return false
        return totalOperation == other.totalOperation
    }

    /**
     * Hashes only assetId and spaceId, a subset of what equals compares. Equal items therefore
     * always hash alike, while items for the same asset in the same space with different state
     * share a hash.
     */
    override fun hashCode(): Int {
        var result = assetId.hashCode()
        result = 31 * result + spaceId.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransmissionItem(assetEntry=$entry, assetId=$assetId, assetName=$assetName, desc=$desc, state=$state, spaceId=$spaceId, subItemSize=$subItemSize, totalOperation=$totalOperation)"
    }
}
