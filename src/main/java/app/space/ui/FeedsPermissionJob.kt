package app.space.ui

import account.entity.UserProfileManager

class FeedsPermissionJob(private val viewModel: FeedsViewModel) {
    suspend operator fun invoke() {
        val member = viewModel.spaceMember.getMember(UserProfileManager.currentUser().id)
        val space = viewModel.spaces.getSpace(viewModel.spaceContext.spaceId) ?: return

        // Type 0 allows everyone, 1 allows members who canEdit, 2 allows only role 3. Any other
        // type denies.
        viewModel.isRefreshing = when (space.permissionType) {
            0 -> true
            1 -> member.canEdit()
            2 -> member.role == 3
            else -> false
        }
    }
}
