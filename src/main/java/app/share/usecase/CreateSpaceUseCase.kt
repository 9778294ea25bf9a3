/*
 * Creates a space on the server after trimming the name and enforcing a 30-character limit.
 */
package app.share.usecase

import app.space.repository.SpaceRemoteRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import module.provider.Space2

class CreateSpaceUseCase(private val remoteRepository: SpaceRemoteRepository) {
    suspend fun createSpace(name: String): Space2 {
        val spaceName = name.trim()
        // The limit is checked after trimming, so "  abcd  " counts as 4 characters; an empty name
        // is not rejected here.
        if (spaceName.length > 30) {
            throw IllegalArgumentException("长度超过限制")
        }

        return withContext(Dispatchers.IO) {
            return@withContext remoteRepository.createSpace(spaceName)
        }
    }
}
