/*
 * Pairs an asset count or size with a free-size figure as a value object, equal and hashed by both
 * fields together.
 */
package brineto.entry

class BrineToEntryHeader(
    val assetSize: Int,
    val freeSize: Long,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BrineToEntryHeader

        if (assetSize != other.assetSize) return false
        if (freeSize != other.freeSize) return false

        return true
    }

    /**
     * Combines the fields with the usual 31 multiplier, for example assetSize 2 and freeSize 5L
     * gives 31*2+5 = 67.
     */
    override fun hashCode(): Int {
        var result = assetSize
        result = 31 * result + freeSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrineToEntryHeader(assetSize=$assetSize, freeSize=$freeSize)"
    }
}
