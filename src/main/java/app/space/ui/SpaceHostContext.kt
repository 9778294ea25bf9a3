/*
 * Adapts an InviteToSpacePresenter to SpaceContextWrapperApi, exposing the presenter's activity as
 * the context and a cloud space context for the fixed spaceId.
 */
package app.space.ui

import android.content.Context
import app.space.ui2.SpaceContextWrapperApi
import app.space.SpaceContext

class SpaceHostContext(
    private val host: InviteToSpacePresenter, private val spaceId: Long
) : SpaceContextWrapperApi {

    override val context: Context
        get() = host.activity

    override val spaceContext: SpaceContext
        get() = SpaceContext.cloudSpace(spaceId)
}
