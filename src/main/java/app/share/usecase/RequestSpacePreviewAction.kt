/*
 * Fetches, directly from the invite remote, a preview of the space that an invite code opens,
 * without storing it.
 */
package app.share.usecase

import module.provider.SpacePreview

class RequestSpacePreviewAction(private val inviteUseCase: InviteSpaceSource, private val token: String) {

    suspend operator fun invoke(): SpacePreview? {
        return inviteUseCase.inviteRemote.requestSpacePreview(token)
    }
}
