package app.space

import account.passport.impl.AccountServiceImpl
import java.io.Serializable

/**
 * Which space a screen or store works on: the user's own library (MY), its private part
 * (PRIVACY), a shared space (SHARE) with its server id, or a test space (TEST). Screens hand it on in their arguments.
 */
data class SpaceContext(val spaceId: Long, val userId: Long, val type: SpaceType) : Serializable {

    constructor(other: SpaceContext) : this(other.spaceId, other.userId, other.type)

    /** The user's space of that type, with no server id (the own library is SpaceContext(MY)). */
    constructor(type: SpaceType) : this(0L, 0L, type)

    enum class SpaceType { MY, PRIVACY, SHARE, TEST }

    /** Set when this context was made for a space the user has just created. */
    var isFirstCreate: Boolean = false

    /** A folder whose files the space's local media store lists directly, instead of the media store. */
    @JvmField var defaultAlbumAssetId: String? = null

    val id: Long get() = spaceId

    val spaceType: SpaceType get() = type

    /** Names the stores and threads of this space, e.g. "share_42". */
    val name: String get() = type.name.lowercase() + "_" + spaceId

    val isSharedSpace: Boolean get() = type == SpaceType.SHARE

    /** The own library, whose screens show the device's photos and so need the storage permissions. */
    val isSpaceOpened: Boolean get() = type == SpaceType.MY

    /** The user's own library. */
    fun isMainSpace(): Boolean = type == SpaceType.MY

    fun isSpace(): Boolean = type == SpaceType.SHARE

    fun isGroupSpace(): Boolean = type == SpaceType.SHARE

    /** A shared space is ready once its server id is known; the own library always is. */
    fun isReady(): Boolean = type != SpaceType.SHARE || spaceId > 0

    /** The private part, whose assets are kept on this device only. */
    fun isLocalOnly(): Boolean = type == SpaceType.PRIVACY

    /** A shared space not yet known to the server (no server id), so none of its assets is in the cloud. */
    fun isOffline(): Boolean = !isReady()

    /** Settings belong to the own library and its private part, not to shared spaces. */
    fun canEditSettings(): Boolean = type != SpaceType.SHARE

    /** The user is signed in, so the space's people can be named, hidden and merged. */
    fun isLoggedIn(): Boolean = AccountServiceImpl.isLogin()

    /** The user sees this space as one of its members: a shared space. */
    fun isMember(): Boolean = type == SpaceType.SHARE

    /** Makes the context of a space by its id (the start sets SpaceContextFactoryImpl). */
    fun interface Factory {
        fun create(spaceId: Long): SpaceContext
    }

    companion object {
        private val MY_SPACE = SpaceContext(0L, 0L, SpaceType.MY)
        private val SECURE_SPACE = SpaceContext(0L, 0L, SpaceType.PRIVACY)

        @JvmStatic
        var factory: Factory? = null

        /** The own library, where the program starts. */
        @JvmStatic
        fun mySpace(): SpaceContext = MY_SPACE

        val mySpace: SpaceContext get() = MY_SPACE

        /** The private (encrypted) library on this device. */
        val secureSpace: SpaceContext get() = SECURE_SPACE

        @JvmStatic
        fun current(): SpaceContext = MY_SPACE

        @JvmStatic
        fun cloudSpace(spaceId: Long): SpaceContext = SpaceContext(spaceId, MY_SPACE.userId, SpaceType.SHARE)
    }
}
