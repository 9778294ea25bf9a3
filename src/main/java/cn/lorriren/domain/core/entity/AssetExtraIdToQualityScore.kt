/*
 * Pairs an asset id with a quality score; equality needs the same runtime class, id and score, and
 * the hash mixes both fields with the usual factor 31.
 */
package cn.lorriren.domain.core.entity

data class AssetExtraIdToQualityScore(
    val assetId: String,
    val qualityScore: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AssetExtraIdToQualityScore
        if (assetId != other.assetId) return false
        return qualityScore == other.qualityScore
    }

    override fun hashCode(): Int {
        var result = assetId.hashCode()
        result = 31 * result + qualityScore.hashCode()
        return result
    }
}
