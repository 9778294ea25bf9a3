/*
 * Builds the manager list for the current user and posts it, together with a flag for whether the
 * user has role level 3.
 */
package app.space.ui

import account.entity.UserProfileManager

fun SpaceMemberViewModel.getManagers() {
    val curUser = UserProfileManager.getProfile()
    val curUserMember = spaceMember.memberRole(curUser.id)
    // Keeps members whose level is above 1 and that are not deleted, each wrapped in a
    // SpaceMemberItem of kind 0.
    val managers = spaceMember.memberStore.cache.values.filter { it.level > 1 }
        .filter { !it.deleted }
        .map {
            val it_member = spaceMember.memberRole(it.userId)
            SpaceMemberItem(0, it).apply {
                // Set only when the current user's role level is strictly higher than this
                // member's level.
                expanded = curUserMember.level > it_member.level
                isSelf = curUser.id == it.userId
            }
        }
    // postValue delivers the pair to observers asynchronously on the main thread.
    pendingMembers.postValue(Pair(spaceMember.memberRole(curUser.id).level == 3, managers))
}
