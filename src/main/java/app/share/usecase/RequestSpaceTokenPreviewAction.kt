/*
 * Fetches, directly from the invite remote, a preview of the space that a share token opens,
 * without storing it.
 */
package app.share.usecase

import module.provider.SpacePreview

class RequestSpaceTokenPreviewAction(private val inviteUseCase: InviteSpaceSource, private val token: String) {

    suspend operator fun invoke(): SpacePreview? {
        return inviteUseCase.inviteRemote.requestSpaceTokenPreview(token)
    }
}
