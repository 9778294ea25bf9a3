/*
 * Changes settings of one space by id. Each suspend method switches to the IO dispatcher and
 * returns a Space2. All but the join-permission method make one direct remote repository call,
 * whose exceptions reach the caller.
 */
package app.share.usecase

import app.asset.entry.ChangeRelay
import module.provider.Space2
import app.space.repository.SpaceRemoteRepository
import app.space.repository.SpaceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditSpaceUseCase(
        val spaceRemoteRepository: SpaceRemoteRepository,
        val spaceRepository: SpaceRepository,
        val changeMgr: ChangeRelay
) {

    /**
     * The mute flag is passed to updateSpaceHidden.
     */
    suspend fun mute(spaceId: Long, mute: Boolean): Space2 =
            withContext(Dispatchers.IO) {
                spaceRemoteRepository.updateSpaceHidden(spaceId, mute)
            }

    /**
     * The pinned flag is passed to updateSpaceMute.
     */
    suspend fun pin(spaceId: Long, pinned: Boolean): Space2 =
            withContext(Dispatchers.IO) {
                spaceRemoteRepository.updateSpaceMute(spaceId, pinned)
            }

    /** Renames the space on the server and returns the space the server sends back. */
    suspend fun updateName(spaceId: Long, name: String): Space2 =
            withContext(Dispatchers.IO) {
                // The name is sent through updateSpaceCover.
                spaceRemoteRepository.updateSpaceCover(spaceId, name)
            }

    /** Sets who may post to the space: 0 all members, 1 owner and managers, 2 the owner only. */
    suspend fun updateAddFeedPermission(spaceId: Long, permission: Int): Space2 =
            withContext(Dispatchers.IO) {
                // permission is forwarded to updateSpaceType as given, with no range check here.
                spaceRemoteRepository.updateSpaceType(spaceId, permission)
            }

    suspend fun updateJoinPermission(spaceId: Long, permission: Int): Space2 =
            withContext(Dispatchers.IO) {
                // Delegates to UpdateJoinSpacePermissionContinuation, which is handed this use
                // case and so can reach its repositories and change relay. It runs inside the IO
                // context.
                UpdateJoinSpacePermissionContinuation(this@EditSpaceUseCase, spaceId, permission)()
            }
}
