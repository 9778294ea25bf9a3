/*
 * Joins a space through a share token on the server, then saves the returned space locally and
 * returns it.
 */
package app.share.usecase

import module.provider.Space2

class ApplyTokenSpaceAction(private val inviteUseCase: InviteSpaceSource, private val token: String, private val spaceId: Long) {

    suspend operator fun invoke(): Space2 {
        val space = inviteUseCase.inviteRemote.applySpaceToken(token, spaceId)
        inviteUseCase.spaceRepository.saveSpaces(listOf(space))
        return space
    }
}
