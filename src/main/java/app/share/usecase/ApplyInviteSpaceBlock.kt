/*
 * Fetches the space for an invite code from the remote source, saves it locally, then returns it.
 */
package app.share.usecase

import module.provider.Space2

internal class ApplyInviteSpaceBlock(
    private val usecase: InviteSpaceSource,
    private val code: String
) {
    suspend fun invoke(): Space2 {
        val space = usecase.inviteRemote.getSpaceByToken(code)
        usecase.spaceRepository.saveSpaces(listOf(space))
        return space
    }
}
