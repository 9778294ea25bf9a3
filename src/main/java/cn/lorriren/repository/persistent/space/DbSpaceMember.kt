/*
 * Mutable holder for one member row, defaulting to zero, false and empty strings.
 */
package cn.lorriren.repository.persistent.space

/** One member of a space. */
class DbSpaceMember {
    var userId: Long = 0L
    var nickname: String = ""
    var level: Int = 0
    var avatarFid: String = ""
    var createAt: Long = 0L
    var deleted: Boolean = false
    var membership: Int = 0
}
