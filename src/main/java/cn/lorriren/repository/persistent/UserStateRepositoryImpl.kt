package cn.lorriren.repository.persistent

import app.asset.extra.UserStateRepository
import cn.lorriren.repository.DbUserState

/**
 * A space's user state in its DbUserState table, one key a setting. Flags are stored as
 * "true"/"false"; a key never written reads as false or null.
 */
class UserStateRepositoryImpl(private val db: SpaceDatabase) : UserStateRepository {

    private fun read(key: String): String? = db.userStateDao().query(key)?.value

    private fun write(key: String, value: String) {
        val state = DbUserState()
        state.key = key
        state.value = value
        db.userStateDao().insert(state)
    }

    override var isHideAssetsWhichAddedToAlbum: Boolean
        get() = read(KEY_HIDE_ASSETS_IN_ALBUM).toBoolean()
        set(value) = write(KEY_HIDE_ASSETS_IN_ALBUM, value.toString())

    override fun getAssetFilters(): String? = read(KEY_ASSET_FILTERS)

    override fun setAssetFilters(filters: String) = write(KEY_ASSET_FILTERS, filters)

    override val spaceHasFed: Boolean
        get() = read(KEY_SPACE_HAS_FED).toBoolean()

    override fun setSpaceHasFed() = write(KEY_SPACE_HAS_FED, true.toString())

    companion object {
        const val KEY_HIDE_ASSETS_IN_ALBUM = "hideAssetsWhichAddedToAlbum"
        const val KEY_ASSET_FILTERS = "assetFilters"
        const val KEY_SPACE_HAS_FED = "spaceHasFed"
    }
}
