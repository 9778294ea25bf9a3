/*
 * Server calls for invite codes, share tokens, previews and joining spaces, used by the action
 * classes in app.share.usecase.
 */
package app.space.repository

import module.provider.InviteCodeResult
import module.provider.Space2
import module.provider.SpacePreview
import module.provider.SpaceToken

interface InviteRemoteRepository {

    fun requestSpaceToken(spaceId: Long): SpaceToken

    fun inviteSpace(inviteId: Long): InviteCodeResult

    /**
     * ApplyTokenSpaceAction saves the Space2 returned here into SpaceRepository.
     */
    fun applySpaceToken(token: String, spaceId: Long): Space2

    fun requestSpaceTokenPreview(token: String): SpacePreview

    fun getSpaceByToken(token: String): Space2

    fun requestSpacePreview(token: String): SpacePreview
}
