/*
 * Returns true when the current user wrote the comment or holds a manager role in the space.
 */
package app.space.ui

import account.entity.UserProfileManager

fun CommentDeletePermissionCheck(item: FeedComment, viewModel: FeedsViewModel): Boolean {
    val userService = UserProfileManager.getProfile()
    val current = userService
    val currentId = current.id
    val isOwner = UserProfileManager.getProfile().id == item.userId

    val profile = viewModel.spaceMember.memberRole(currentId)

    val hasPermission = profile.isManager()

    return hasPermission || isOwner
}
