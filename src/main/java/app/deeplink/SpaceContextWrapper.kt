/*
 * Pairs an activity with a space id for navigator calls.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi

internal class SpaceContextWrapper(
    @JvmField val activity: Activity,
    @JvmField val spaceId: Long
) : SpaceContextWrapperApi {
    override val context: Context get() = activity
    /**
     * An id of 0 means the current space; any other id resolves through cloudSpace.
     */
    override val spaceContext: SpaceContext
        get() = if (spaceId == 0L) SpaceContext.current() else SpaceContext.cloudSpace(spaceId)
}
