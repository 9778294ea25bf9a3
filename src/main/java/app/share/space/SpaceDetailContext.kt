/*
 * Provides the fragment's context and a cloud-space context for opening a space's details. Both
 * getters are evaluated on every read.
 */
package app.share.space

import android.content.Context
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi

class SpaceDetailContext(
    private val injector: SpaceListFragment2,
    private val spaceId: Long
) : SpaceContextWrapperApi {

    /**
     * Reads the fragment's context at access time, so it is null while the fragment is detached.
     */
    override val context: Context?
        get() = injector.context

    override val spaceContext: SpaceContext
        get() = SpaceContext.cloudSpace(spaceId)

}
