/*
 * Immutable value holder for one entry card: a name, an asset count or size, a free-size figure,
 * up to four optional cover entries and a loading flag. Equality and hashing cover every field.
 * Because BrineToEntryCardTab compares its data with equals, a card that changes any cover or its
 * loading flag makes the tab containing it unequal to the old tab.
 */
package brineto.entry

import cn.lorriren.domain.core.entity.AssetEntry

class BrineToEntryCard(
    val name: String,
    val assetSize: Int,
    val freeSize: Long,
    val cover1: AssetEntry?,
    val cover2: AssetEntry?,
    val cover3: AssetEntry?,
    val cover4: AssetEntry?,
    val loading: Boolean,
) {
    /**
     * The javaClass check rejects subclasses and null before the cast, so the field comparisons
     * never see a foreign type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BrineToEntryCard

        if (name != other.name) return false
        if (assetSize != other.assetSize) return false
        if (freeSize != other.freeSize) return false
        if (cover1 != other.cover1) return false
        if (cover2 != other.cover2) return false
        if (cover3 != other.cover3) return false
        if (cover4 != other.cover4) return false
        if (loading != other.loading) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + assetSize
        result = 31 * result + freeSize.hashCode()
        // A null cover contributes 0, so two cards with the same missing covers hash alike.
        result = 31 * result + (cover1?.hashCode() ?: 0)
        result = 31 * result + (cover2?.hashCode() ?: 0)
        result = 31 * result + (cover3?.hashCode() ?: 0)
        result = 31 * result + (cover4?.hashCode() ?: 0)
        result = 31 * result + loading.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrineToEntryCard(name=$name, assetSize=$assetSize, freeSize=$freeSize, cover1=$cover1, cover2=$cover2, cover3=$cover3, cover4=$cover4, loading=$loading)"
    }
}
