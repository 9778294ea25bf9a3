package app.space.ui

/**
 * The "more comments" row under a post: its lead text, how many comments it folds, the comment
 * rows it folds, and whether they are shown.
 */
data class CommentMorePayload(val text: String, val count: Int, val children: List<FeedItem<CommentMorePayload>>) {
    var expanded: Boolean = false

    /** A copy to change, so the row's old payload still compares as it was. */
    fun clone(): CommentMorePayload = copy().also { it.expanded = expanded }
}
