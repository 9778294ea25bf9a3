package module.provider

public class SpaceMemberDetail(userId: Long, spaceId: Long, timestamp: Long, level: Int, joinedAt: Long, createdAt: Long, userNickname: String, avatar: String?, role: String?, deleted: Boolean, vipLevel: Int) {
    // timestamp carries the message id, kept as deletedAt
    public final val userId: Long = userId

    public final val spaceId: Long = spaceId

    public final val joinedAt: Long = joinedAt

    public final val level: Int = level

    public final val createdAt: Long = createdAt

    public final val userNickname: String = userNickname

    public final val avatar: String? = avatar

    public final val role: String? = role

    /**
     * alias is the only mutable field and starts as null. Every other value is fixed from the
     * constructor.
     */
    public final var alias: String? = null

    public final val deleted: Boolean = deleted

    public final val vipLevel: Int = vipLevel

    public final val deletedAt: Long = timestamp

    /**
     * Who handled a join application and its state. The server's message list carries neither, so
     * both stay 0 unless set.
     */
    public final var handlerId: Int = 0

    public final var status: Int = 0
}
