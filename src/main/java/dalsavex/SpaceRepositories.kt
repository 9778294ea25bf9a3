package dalsavex

import space.core.context.model.SpaceContext
import s.b.sync.api.RemoteChangeSource

/**
 * Groups the remote change source with the space context.
 */
class SpaceRepositories(
    val remoteChangeRepository: RemoteChangeSource,
    val spaceContext: SpaceContext,
)
