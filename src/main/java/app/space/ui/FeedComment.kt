package app.space.ui

/**
 * A comment under a feed post as its row shows it. The name of the member it replies to and the
 * row's flags are set after the comment is built.
 */
data class FeedComment(val id: Long, val userId: Long, val creatorName: String, val content: String) {
    var replyToName: String? = null
    var visible: Boolean = false
    var isAuthor: Boolean = false
    /** Whether the comment's row shows the writer's avatar. */
    var showAvatar: Boolean = false

    fun updateReplyName(name: String) {
        replyToName = name
    }
}
