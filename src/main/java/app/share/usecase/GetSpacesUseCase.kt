package app.share.usecase

import app.base.share.entity.Space
import app.space.repository.SpaceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetSpacesUseCase(val spaceRepository: SpaceRepository) {
    fun observeSpaceChange(spaceId: Long) = spaceRepository.spaceChange(spaceId)

    /**
     * Hidden spaces are dropped, and the lookup runs on the IO dispatcher.
     */
    suspend fun getSpaces(): List<Space> = withContext(Dispatchers.IO) {
        spaceRepository.getSpaces().filterNot { it.isHidden }.toList()
    }

    suspend fun getSpace(spaceId: Long): Space? = withContext(Dispatchers.IO) {
        spaceRepository.getSpace(spaceId)
    }
}
