package module.provider

/**
 * A comment on a space activity; equal comments are the same comment.
 */
data class ActivityComment(
    val id: Long,
    val activityId: Long,
    val spaceId: Long,
    val creatorId: Long,
    val content: String,
    val replyTo: Long?
)
