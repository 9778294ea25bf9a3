/*
 * Adapts a settings fragment and a newly created space to SpaceContextWrapperApi. context comes
 * from the fragment and is null once it detaches, and each read of spaceContext builds a new
 * cloud-space context from the space id.
 */
package app.settings

import android.content.Context
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi
import module.provider.Space2

class SpaceContextWrapper(
        private val settingsFragment: SettingsFragment,
        private val space2: Space2
) : SpaceContextWrapperApi {

    override val context: Context?
        get() = settingsFragment.context

    override val spaceContext: SpaceContext
        get() = SpaceContext.cloudSpace(space2.id)
}
