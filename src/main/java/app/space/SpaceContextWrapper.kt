/*
 * Exposes the fragment's current context and a cloud-space context for one space. Both are read
 * afresh on each access, so context becomes null once the fragment is detached.
 */
package app.space

import android.content.Context
import app.space.ui2.SpaceContextWrapperApi
import module.provider.Space2
import app.space.SpaceContext

class SpaceContextWrapper(
    val fragment: SpaceUsageFragment,
    val space: Space2
) : SpaceContextWrapperApi {
    override val context: Context?
        get() = fragment.context

    override val spaceContext: SpaceContext
        get() = SpaceContext.cloudSpace(space.id)
}
