package app.space.ui

import account.entity.UserProfileManager
import cn.lorriren.common.coroutine.defaultScope
import app.space.ui2.SpaceViewModel
import app.space.di.ServiceLocator
import app.space.SpaceContext
import cn.lorriren.user.domain.entity.Profile

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import androidx.lifecycle.MutableLiveData

/**
 * Loads the space members and marks which ones the current user may manage.
 */
class SpaceMemberViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val memberList = MutableLiveData<Pair<Boolean,List<SpaceMemberItem>>>()
    val pendingMembers = MutableLiveData<Pair<Boolean,List<SpaceMemberItem>>>()
    private val spaceMember = ServiceLocator.getSpaceComponent(spaceContext).spaceMember
    private val editSpace = ServiceLocator.getSpaceComponent(spaceContext).editSpace()
    private val scope = defaultScope()
    /**
     * Cancelling the scope stops loads that are still running from publishing after the model is
     * cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
        scope.cancel()
    }
    /**
     * Returns at once and the list arrives later; each call starts a fresh load.
     */
    fun getSpaceMembers(pageType: PageType): MutableLiveData<Pair<Boolean,List<SpaceMemberItem>>> {
        scope.launch {
            val profile: Profile = UserProfileManager.currentUser()
            val myRole = spaceMember.memberRole(profile.id)
            val list = spaceMember.members().toList().map {
                val role = spaceMember.memberRole(it.id)
                // Strictly greater, so members of equal level, including the user, cannot manage
                // each other.
                val canManage = myRole.level > role.level
                val item = SpaceMemberItem(0, it).apply {
                    expanded = canManage
                    isSelf = profile.id == it.id
                    // On the set-manager page, current managers start out checked.
                    if(pageType == PageType.SET_MANAGER){
                        checked = role.isManager()
                    }
                }
                item
            }
            // The first value of the pair is whether the current user is a manager.
            val anyAdministrator = spaceMember.memberRole(profile.id).isManager()
            val info = Pair(anyAdministrator,list)
            memberList.a(info)
        }
        return memberList
    }

    fun observeMembersChange(pageType: PageType){
        when(pageType){
            PageType.MANAGER_LIST->{
                // This page publishes only managers, to pendingMembers, and none of them are
                // selectable.
                disposables.add(spaceMember.spaceContext.memberRepository.membersChange().subscribe {
                    scope.launch {
                        val managers = spaceMember.members().toList()
                            .filter { member -> spaceMember.memberRole(member.id).isManager() }
                            .map { member -> SpaceMemberItem(0, member) }
                        val isManager = spaceMember.memberRole(UserProfileManager.currentUser().id).isManager()
                        pendingMembers.a(Pair(isManager, managers))
                    }
                })
            }
            else ->{
                disposables.add(spaceMember.spaceContext.memberRepository.membersChange().subscribe {
                    // Every other page reloads the whole list on each membership change.
                    getSpaceMembers(pageType)
                })
            }
        }
    }
}
