/*
 * Replaces a "more comments" feed row with its child comments plus an expanded copy of the row,
 * then publishes the diff.
 */
package app.space.ui

import app.util3.Logger2

fun FeedsViewModel.expandComments(
    postId: Long,
    feedItem: FeedItem<CommentMorePayload>,
    position: Int
) {
    isLoading = true
    feedLikeStates[postId] = true
    // Only logged; the payload itself is not changed.
    val old = feedItem.payload.hashCode()
    Logger2.info("FeedsViewModel", "old: $old")
    // The payload is cloned and the clone is marked expanded, so the original feed item keeps its
    // state.
    val newPayload = feedItem.payload.clone()
    newPayload.expanded = true
    val expandedMoreFeed = FeedItem(feedItem.source, newPayload, 512, 6)
    val subFeeds = ArrayList<FeedItem<*>>()
    subFeeds.addAll(currentFeeds)
    // With position 5 and 3 children, the row at 5 is removed, the children fill 5 to 7, and the
    // expanded row goes to 8.
    subFeeds.removeAt(position)
    subFeeds.addAll(position, feedItem.payload.children)
    subFeeds.add(position + feedItem.payload.children.size, expandedMoreFeed)
    dispatchDiff(subFeeds)
    isLoading = false
}
