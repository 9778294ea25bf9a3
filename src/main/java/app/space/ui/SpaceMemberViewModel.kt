/*
 * Loads space members for the member screens and publishes them again whenever the member
 * repository reports a change. Each result pairs whether the current user is a manager with the
 * member items, posted from a coroutine in scope. memberList carries the full list and
 * pendingMembers the manager-only list. Subscriptions are kept in disposables and, together with
 * scope, are ended in onCleared.
 */
package app.space.ui

import account.entity.UserProfileManager
import app.coroutine.CoroutineHelper
import app.space.ui2.SpaceViewModel
import app.space.di.ServiceLocator
import app.space.SpaceContext
import cn.lorriren.user.domain.entity.Profile

import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import androidx.lifecycle.MutableLiveData

class SpaceMemberViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    val memberList = MutableLiveData<Pair<Boolean,List<SpaceMemberItem>>>()
    val pendingMembers = MutableLiveData<Pair<Boolean,List<SpaceMemberItem>>>()
    val spaceMember = ServiceLocator.getSpaceComponent(spaceContext).spaceMember
    val editSpace = ServiceLocator.getSpaceComponent(spaceContext).editSpace()
    val scope = CoroutineHelper.createScope()
    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
        scope.cancel()
    }
    /**
     * Returns memberList at once; the value arrives later through postValue from the coroutine.
     */
    fun getSpaceMembers(pageType: PageType): MutableLiveData<Pair<Boolean,List<SpaceMemberItem>>> {
        scope.launch {
            val profile: Profile = UserProfileManager.getProfile()
            val myRole = spaceMember.memberRole(profile.id)
            val list = spaceMember.members().toList().map {
                val role = spaceMember.memberRole(it.userId)
                // The comparison is strictly greater, so members of equal level, including the
                // user's own row, are never manageable; for example, level 3 against level 2
                // allows it.
                val canManage = myRole.level > role.level
                val item = SpaceMemberItem(0, it).apply {
                    expanded = canManage
                    isSelf = profile.id == it.userId
                    // SET_MANAGER pre-checks current managers so the page opens with them
                    // selected.
                    if(pageType == PageType.SET_MANAGER){
                        checked = role.isManager()
                    }
                }
                item
            }
            val anyAdministrator = spaceMember.memberRole(profile.id).isManager()
            val info = Pair(anyAdministrator,list)
            memberList.postValue(info)
        }
        return memberList
    }

    fun observeMembersChange(pageType: PageType){
        when(pageType){
            // Changes on the manager list go to pendingMembers with managers only, while other
            // page types reload the full list into memberList.
            PageType.MANAGER_LIST->{
                disposables.add(spaceMember.memberRepository.membersChange().subscribe {
                    scope.launch {
                        val managers = spaceMember.members().toList()
                            .filter { member -> spaceMember.memberRole(member.userId).isManager() }
                            .map { member -> SpaceMemberItem(0, member) }
                        val isManager = spaceMember.memberRole(UserProfileManager.getProfile().id).isManager()
                        pendingMembers.postValue(Pair(isManager, managers))
                    }
                })
            }
            else ->{
                disposables.add(spaceMember.memberRepository.membersChange().subscribe {
                    getSpaceMembers(pageType)
                })
            }
        }
    }
}
