package module.provider

/**
 * A shared space as the server and the local store hold it.
 */
data class Space2(
    val id: Long,
    val ownerId: Long,
    val name: String,
    val nickName: String,
    val level: Int,
    val type: Int,
    val avatarUrl: String?,
    val createdAt: Long,
    val deleted: Boolean,
    val pin: Boolean,
    val pinAt: Long,
    val mute: Boolean,
    val members: Int,
    val assetsSize: Int,
    val unread: Int,
    val unreadAll: Int,
    val usage: Long,
    val updateTime: Long,
    val permissionAddActivity: Int,
    val joinApplyPermission: Int,
    val previewAssets: List<Long>
)
