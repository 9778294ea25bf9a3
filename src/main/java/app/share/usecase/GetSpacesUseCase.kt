package app.share.usecase

import module.provider.Space2 as Space
import app.space.repository.SpaceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSpacesUseCase(val spaceRepository: SpaceRepository) {
    fun observeSpaceChange(spaceId: Long) = spaceRepository.spaceChange(spaceId)

    /**
     * Spaces the server marked deleted are dropped, and the lookup runs on the IO dispatcher.
     */
    suspend fun getSpaces(): List<Space> = withContext(Dispatchers.IO) {
        spaceRepository.getSpaces().filterNot { it.deleted }.toList()
    }

    suspend fun getSpace(spaceId: Long): Space? = withContext(Dispatchers.IO) {
        spaceRepository.getSpace(spaceId)
    }
}
