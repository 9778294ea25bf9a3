package app.share.usecase

import app.space.repository.SpaceRemoteRepository

class MainActivityVM(private val spaceRemoteRepository: SpaceRemoteRepository) {

    /**
     * Agrees to (agree true) or refuses one application to join the space; true when the server
     * took the answer.
     */
    fun agreeJoin(spaceId: Long, applicationId: Long, agree: Boolean): Boolean =
            spaceRemoteRepository.setActivityPin(spaceId, applicationId, agree)
}
