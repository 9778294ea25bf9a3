package app.space

import android.content.Context
import app.space.ui2.SpaceContextWrapperApi
import module.provider.Space2
import app.space.SpaceContext

class SpaceContextWrapper(
    val fragment: SpaceUsageFragment,
    val space: Space2
) : SpaceContextWrapperApi {
    /**
     * Returns null once the fragment is detached.
     */
    override fun getContext(): Context? {
        return fragment.context
    }

    /**
     * Builds a new context from the space id on every call.
     */
    override fun getSpaceContext(): SpaceContext {
        return SpaceContext.cloudSpace(space.id)
    }
}
