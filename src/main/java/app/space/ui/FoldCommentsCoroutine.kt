/*
 * Collapses expanded comments by removing the expanded row and the children above it, then
 * inserting a collapsed copy where the children began.
 */
package app.space.ui

fun FeedsViewModel.foldComments(
    postId: Long,
    feedItem: FeedItem<CommentMorePayload>,
    position: Int
) {
    isLoading = true
    feedLikeStates[postId] = false
    val newPayload = feedItem.payload.clone()
    newPayload.expanded = false
    val newMoreFeed = FeedItem(feedItem.source, newPayload, 512, 6)
    val subFeeds = ArrayList<FeedItem<*>>()
    subFeeds.addAll(currentFeeds)
    // The children sit directly above the expanded row, so the first child is at position minus
    // the child count.
    val start = position - feedItem.payload.children.size
    val end = feedItem.payload.children.size
    // Removes end + 1 rows from the top down so that the lower indices stay valid; with position 8
    // and 3 children it removes 8, 7, 6 and 5, then inserts at 5.
    for (i in 0..end) {
        subFeeds.removeAt(position - i)
    }
    subFeeds.add(start, newMoreFeed)
    dispatchDiff(subFeeds)
    isLoading = false
}
