/*
 * A plain value; hidden sits outside the constructor, so equals, hashCode and copy ignore it.
 */
package module.provider

/**
 * A member of a space.
 */
data class SpaceMember(
    val userId: Long,
    val nickname: String,
    val level: Int,
    val avatarFid: String,
    val createAt: Long,
    val deleted: Boolean,
    val membership: Int
) {
    var hidden: Boolean = false
}
