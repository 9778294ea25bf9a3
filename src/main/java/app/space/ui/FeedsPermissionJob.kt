/*
 * Sets isRefreshing from the space's add-activity setting and the current user's member level.
 */
package app.space.ui

import account.entity.UserProfileManager

class FeedsPermissionJob(private val viewModel: FeedsViewModel) {
    suspend operator fun invoke() {
        val member = viewModel.spaceMember.memberRole(UserProfileManager.getProfile().id)
        val space = viewModel.spaces.getSpace(viewModel.spaceContext.spaceId) ?: return

        // Setting 1 with level 2 yields true; setting 2 needs level exactly 3.
        viewModel.isRefreshing = when (space.permissionAddActivity) {
            0 -> true
            1 -> member.level >= 1
            2 -> member.level == 3
            else -> false
        }
    }
}
