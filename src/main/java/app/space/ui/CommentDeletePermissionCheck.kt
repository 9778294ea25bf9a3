package app.space.ui

import account.entity.UserProfileManager

fun CommentDeletePermissionCheck(item: FeedComment, viewModel: FeedsViewModel): Boolean {
    val userService = UserProfileManager.getProfile()
    val current = userService
    val currentId = current.id
    val isOwner = UserProfileManager.getProfile().id == item.userId

    val profile = viewModel.spaceMember.getMember(currentId)

    val hasPermission = profile.hasPermission()

    return hasPermission || isOwner
}
