/*
 * Requests a share token for a space from the invite remote and stores nothing locally.
 */
package app.share.usecase

import module.provider.SpaceToken

class RequestSpaceTokenAction(private val inviteUseCase: InviteSpaceSource, private val spaceId: Long) {

    suspend operator fun invoke(): SpaceToken? {
        return inviteUseCase.inviteRemote.requestSpaceToken(spaceId)
    }
}
