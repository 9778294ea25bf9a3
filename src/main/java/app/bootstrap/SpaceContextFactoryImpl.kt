package app.bootstrap

import app.space.SpaceContext

/**
 * Makes a space's context from its id: 0 is the own library, any other id a shared space.
 */
class SpaceContextFactoryImpl : SpaceContext.Factory {
    override fun create(spaceId: Long): SpaceContext =
        if (spaceId == 0L) SpaceContext.mySpace() else SpaceContext.cloudSpace(spaceId)
}
