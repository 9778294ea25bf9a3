package app.space.ui

import account.entity.UserProfileManager
import x.s.l

fun SpaceMemberViewModel.getManagers() {
    val curUser = UserProfileManager.currentUser()
    val curUserMember = spaceMember.getPermission(curUser.id)
    // Only members with role above 1 who have not left are listed.
    val managers = l.h(l.j(spaceMember.memberStore.cache.values.filter { it.role > 1 })
        .filter { !it.hasLeft })
        .map {
            val it_member = spaceMember.getPermission(it.userId)
            SpaceMemberItem(0, it).apply {
                // True only when the current user's level is strictly above this member's.
                isAdmin = curUserMember.level > it_member.level
                isSelf = curUser.id == it.userId
            }
        }
    // First value is true when the current user's level is 3.
    pendingMembers.post(Pair(spaceMember.getPermission(curUser.id).level == 3, managers))
}
