/*
 * Mutable holder for one locally stored space. Every field has a default, so a new DbSpace reads
 * as zeros, false and empty names, with avatarUrl and previewAssets null until set.
 */
package cn.lorriren.repository.persistent.space

/** One space as stored locally; previewAssets holds the preview asset ids as JSON. */
class DbSpace {
    var id: Long = 0L
    var ownerId: Long = 0L
    var name: String = ""
    var nickName: String = ""
    var level: Int = 0
    var type: Int = 0
    var avatarUrl: String? = null
    var createdAt: Long = 0L
    var deleted: Boolean = false
    var members: Int = 0
    var assetsSize: Int = 0
    var pin: Boolean = false
    var pinAt: Long = 0L
    var mute: Boolean = false
    var unread: Int = 0
    var unreadAll: Int = 0
    var quota: Long = 0L
    var usage: Long = 0L
    var updateTime: Long = 0L
    var permissionAddActivity: Int = 0
    var joinApplyPermission: Int = 0
    var previewAssets: String? = null
}
