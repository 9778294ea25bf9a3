package app.share.usecase

import app.space.repository.InviteRemoteRepository
import app.space.repository.SpaceRepository

/**
 * Holds the invite remote and the local space store that the token actions share.
 */
class InviteSpaceSource(
    val inviteRemote: InviteRemoteRepository,
    val spaceRepository: SpaceRepository
)
