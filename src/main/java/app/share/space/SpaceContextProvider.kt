/*
 * Exposes a fragment's context and a cloud-space context built from one Space2 through
 * SpaceContextWrapperApi.
 */
package app.share.space

import android.content.Context
import app.space.SpaceContext
import module.provider.Space2
import app.space.ui2.SpaceContextWrapperApi

class SpaceContextProvider(
    private val host: SpaceListFragment,
    private val space: Space2
) :SpaceContextWrapperApi{

    /**
     * Evaluated on each access; it is null while the fragment is detached.
     */
    override val context: Context?
        get() = host.context
    /**
     * A new cloud-space context is built from space.id on every read.
     */
    override val spaceContext: SpaceContext
        get() = SpaceContext.cloudSpace(space.id)
}
