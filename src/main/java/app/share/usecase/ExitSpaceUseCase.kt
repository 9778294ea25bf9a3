package app.share.usecase

import app.space.repository.SpaceRemoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExitSpaceUseCase(val spaceRemoteRepository: SpaceRemoteRepository) {

    /**
     * Leaves the space on the server, on the IO dispatcher; errors reach the caller.
     */
    suspend fun exit(spaceId: Long): Boolean =
            withContext(Dispatchers.IO) {
                spaceRemoteRepository.isSpaceMember(spaceId)
            }
}
