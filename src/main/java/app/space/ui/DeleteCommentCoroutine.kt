package app.space.ui

/**
 * Deletes as the current user, logs, then reports the repository result unchanged, tagged
 * DELETE_COMMENT.
 */
suspend fun FeedsViewModel.deleteCommentCoroutine(commentId: Long, feedId: Long) {
    val result = feedRepository.deleteComment(currentUser.id, commentId, feedId)
    checkInWidget.logger.debugLog("force triggerRefreshCheckInCard by delete comment")
    resultObservable.a(
        ActionResult(ActionType.DELETE_COMMENT, result,)
    )
}
