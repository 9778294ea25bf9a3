package app.share.space

import android.content.Context
import androidx.fragment.app.Fragment

import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi
import module.provider.Space2

/**
 * Gives the delegate the fragment's context and the SpaceContext of the newly created space.
 */
class SpaceContextWrapper (
        val fragment: Fragment,
        val event: Space2
        ): SpaceContextWrapperApi{

    /**
     * Returns null once the fragment is detached.
     */
    override val context: Context?
        get() = fragment.context

    override val spaceContext: SpaceContext
        get() = SpaceContext.cloudSpace(event.id)
}
