/*
 * Backs the space member and manager screens: member data from the space component is mapped into
 * SpaceMemberItem lists and published through LiveData, while edits go through EditSpace. loadPage
 * subscribes to the repository's member-change stream, so each change rebuilds the list for the
 * chosen page. All work runs in a private coroutine scope; results reach the UI through postValue
 * or a callback on the main dispatcher. onCleared ends both the subscriptions and that scope.
 */
package cn.lorriren.lite.ui.space

import android.arch.lifecycle.MutableLiveData
import cn.lorriren.dicomponent.Di
import app.space.SpaceContext
import app.space.ui2.SpaceViewModel
import cn.lorriren.share.usecase.EditSpace
import cn.lorriren.share.usecase.GetSpaceMember
import cn.lorriren.user.domain.store.ProfileStore
import cn.lorriren.utils.coroutine.CoroutineScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SpaceMemberViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    private val spaceMemberLiveData: MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>> = MutableLiveData() // permission to edit, member list
    /**
     * Same pair shape as spaceMemberLiveData, but filled only by getManagers for the manager page.
     */
    private val managersLiveData: MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>> = MutableLiveData()
    private val spaceMember: GetSpaceMember = Di.getSpaceComponent(spaceContext).spaceMember
    private val editSpace: EditSpace = Di.getSpaceComponent(spaceContext).editSpace()
    /**
     * Every launch in this class uses this scope, so cancelling it in onCleared stops any work
     * still pending.
     */
    private val scope: CoroutineScope = CoroutineScopes.newScope()

    /**
     * MANAGER_LIST gets the manager list; every other page type, SET_MANAGER included, gets the
     * full member list.
     */
    fun loadPage(pageType: PageType) {
        when (pageType) {
            PageType.MANAGER_LIST -> this.subscribeManagers()
            else -> this.subscribeMembers(pageType)
        }
    }

    private fun subscribeMembers(pageType: PageType) {
        disposables.add(spaceMember.repository.membersChange().subscribe {
            _ ->
            getSpaceMembers(pageType)
        })
    }

    private fun subscribeManagers() {
        disposables.add(spaceMember.repository.membersChange().subscribe {
            _ ->
            getManagers()
        })
    }

    /**
     * Returns the LiveData at once; the list arrives later through postValue from the coroutine.
     */
    fun getSpaceMembers(pageType: PageType): MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>> {
        scope.launch {
            val myself = ProfileStore.currentUser()
            val myRole = spaceMember.getMemberRole(myself.id)
            // Owners are filtered out, so the owner never shows up as an editable row.
            val members = kotlin.a.l.j(spaceMember.repository.spaceMembers.filter { !it.isOwner }).map {
                val role = spaceMember.getMemberRole(it.id)
                SpaceMemberItem(0, it).also { item ->
                    item.allowEdit = myRole.rank > role.rank
                    item.isMySelf = myself.id == it.id
                    // On the set-manager page, members who can already manage members start out
                    // checked, so the selection shows the current managers.
                    if (pageType == PageType.SET_MANAGER)
                        item.checked = role.canManageMembers()
                }
            }
            val canEdit = spaceMember.getMemberRole(myself.id).canManageMembers()
            spaceMemberLiveData.postValue(Pair(canEdit, members))
        }
        return spaceMemberLiveData
    }

    /**
     * Works like getSpaceMembers but reads the repository cache, and the edit flag comes from
     * canManageManagers, not canManageMembers.
     */
    fun getManagers(): MutableLiveData<Pair<Boolean, List<SpaceMemberItem>>> {
        scope.launch {
            val myself = ProfileStore.currentUser()
            val myRole = spaceMember.getMemberRole(myself.id)
            val members = kotlin.a.l.j(kotlin.a.l.l(spaceMember.repository.cache.values
                    .filter { it.role > 1 }).filter { !it.isOwner })
                    .map {
                        val role = spaceMember.getMemberRole(it.id)
                        SpaceMemberItem(0, it).also { item ->
                            item.allowEdit = myRole.rank > role.rank
                            item.isMySelf = myself.id == it.id
                        }
                    }
            val canEdit = spaceMember.getMemberRole(myself.id).canManageManagers()
            managersLiveData.postValue(Pair(canEdit, members))
        }
        return managersLiveData
    }

    /**
     * Items with no spaceMember or id are skipped; the rest go to EditSpace in one call. Any
     * exception turns the result into false.
     */
    fun updateManagers(spaceMemberItems: List<SpaceMemberItem>, callback: (result: Boolean) -> Unit = {}) {
        scope.launch {
            var result = true
            val managerIds = ArrayList<Long>()
            spaceMemberItems.map { it.spaceMember?.id?.let { id -> managerIds.add(id) } }
            try {
                editSpace.updateManagers(spaceContext.spaceId, managerIds)
            } catch (e: Exception) {
                result = false
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    /**
     * A null spaceMember makes the !! throw inside the try, so the callback gets false and the
     * exception does not escape.
     */
    fun transferOwner(spaceMemberItem: SpaceMemberItem, callback: (result: Boolean) -> Unit = {}) {
        scope.launch {
            var result = true
            try {
                editSpace.transferOwner(spaceContext.spaceId, spaceMemberItem.spaceMember!!.id)
            } catch (e: Exception) {
                result = false
            }
            withContext(Dispatchers.Main) {
                callback(result)
            }
        }
    }

    /**
     * Each member is deleted in its own call, and a failure does not stop the loop. With three
     * items where the second fails, the other two are still tried and the callback gets false.
     */
    fun deleteMembers(spaceMemberItems: List<SpaceMemberItem>, callback: (result: Boolean) -> Unit = {}) {
        scope.launch {
            var result = true
            for (item in spaceMemberItems) {
                item.spaceMember?.id?.let { memberId ->
                    try {
                        editSpace.deleteMembers(spaceContext.spaceId, listOf(memberId))
                    } catch (e: Exception) {
                        result = false
                    }
                }
            }
            withContext(Dispatchers.Main) {

                callback(result)
            }
        }
    }

    /**
     * Clearing the disposables stops the member-change reloads; cancelling the scope stops
     * coroutines that have not finished.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        scope.cancel()
    }


}
