/*
 * Deletes a comment through the repository, forces a sync, then posts the outcome as a
 * DELETE_COMMENT action result.
 */
package app.space.ui

suspend fun FeedsViewModel.deleteCommentCoroutine(commentId: Long, feedId: Long) {
    val result = feedRepository.deleteComment(spaceContext.spaceId, feedId, commentId)
    syncTrigger.state.triggerSync("force triggerRefreshCheckInCard by delete comment")
    actionResults.postValue(
        ActionResult(SpaceCommentAction.DELETE_COMMENT, result,)
    )
}
