/*
 * Holds the remote change source and space context, both passed in at construction.
 */
package dalsavex

import app.space.SpaceContext
import s.b.sync.api.RemoteChangeSource

class SpaceRepositories(
    val remoteChangeRepository: RemoteChangeSource,
    val spaceContext: SpaceContext,
)
