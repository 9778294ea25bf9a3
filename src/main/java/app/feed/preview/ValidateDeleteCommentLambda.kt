/*
 * Decides whether the current user may delete a comment: the result is true when the user's role
 * in the space is manager or when the user wrote the comment.
 */
package app.feed.preview

import account.entity.UserProfileManager
import app.space.ui.FeedComment
import kotlinx.coroutines.CoroutineScope

internal class ValidateDeleteCommentLambda(
        private val comment: FeedComment,
        private val viewModel: FeedPreviewViewModel
) : suspend (CoroutineScope) -> Boolean {

    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val me = UserProfileManager.getProfile().id
        val isAuthor = UserProfileManager.getProfile().id == comment.userId
        val userPermission = viewModel.spaceComponent.spaceMember
                .memberRole(me)

        // Either condition is enough, so a manager may delete any comment and an author may delete
        // their own without a manager role.
        return userPermission.isManager() || isAuthor
    }
}
