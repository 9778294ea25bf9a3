package app.share.usecase

import app.space.repository.InviteRemoteRepository
import app.space.repository.SpaceRepository
import module.provider.InviteCodeResult
import module.provider.Space2
import module.provider.SpacePreview
import module.provider.SpaceToken

/**
 * Holds the invite remote and the local space store that the token actions share.
 */
class InviteSpaceSource(
    val inviteRemote: InviteRemoteRepository,
    val spaceRepository: SpaceRepository
) {
    /** The space that an invite code opens. */
    suspend fun preview(inviteCode: String): SpacePreview = RequestSpacePreviewAction(this, inviteCode)()!!

    /** An invite code for a space of the user's. */
    suspend fun invite(spaceId: Long): InviteCodeResult? = InviteSpaceAction(this, spaceId)()

    /** A share token for a space of the user's. */
    suspend fun token(spaceId: Long): SpaceToken = RequestSpaceTokenAction(this, spaceId)()!!

    /** The space that a share token opens. */
    suspend fun previewByToken(token: String): SpacePreview = RequestSpaceTokenPreviewAction(this, token)()!!

    /** Joins the space of an invite code and keeps it. */
    suspend fun join(inviteCode: String): Space2 = ApplyInviteSpaceBlock(this, inviteCode).invoke()

    /** Joins a space through a share token and keeps it. */
    suspend fun joinByToken(token: String, spaceId: Long): Space2 = ApplyTokenSpaceAction(this, token, spaceId)()
}
