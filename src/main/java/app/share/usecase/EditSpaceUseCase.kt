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
     * Runs on the IO dispatcher and returns the resulting Space; exceptions reach the caller.
     */
    suspend fun mute(spaceId: Long, mute: Boolean): Space2 =
            withContext(Dispatchers.IO) {
                spaceRemoteRepository.updateSpaceHidden(spaceId, mute)
            }

    /**
     * Also runs on the IO dispatcher; errors are not caught here.
     */
    suspend fun pin(spaceId: Long, pinned: Boolean): Space2 =
            withContext(Dispatchers.IO) {
                spaceRemoteRepository.updateSpaceMute(spaceId, pinned)
            }
}
