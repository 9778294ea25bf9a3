/*
 * Declares user settings: a hide flag, a filters string and a fed flag.
 */
package app.asset.extra

interface UserStateRepository {

    var isHideAssetsWhichAddedToAlbum: Boolean

    fun getAssetFilters(): String?

    fun setAssetFilters(filters: String)

    val spaceHasFed: Boolean

    fun setSpaceHasFed()
}
