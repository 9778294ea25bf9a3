/*
 * Pairs a media path with displayDegree; in sets or as map keys, two materials that share a path
 * but differ in degree collapse to one.
 */
package app.effect

data class EffectImageMaterial(
    val mediaPath: String,
    val displayDegree: Int,
) {
  // Only the media path identifies a material.
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as EffectImageMaterial
    if (mediaPath != other.mediaPath) return false
    return true
  }

  override fun hashCode(): Int {
    return mediaPath.hashCode()
  }
}
