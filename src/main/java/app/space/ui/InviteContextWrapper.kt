package app.space.ui

import android.content.Context
import app.space.SpaceContext
import app.space.ui2.SpaceContextWrapperApi
import module.provider.SpacePreview

/**
 * Lets the navigator open the previewed space, with the presenter's activity as its Context.
 */
class InviteContextWrapper(
    val presenter: InviteToSpacePresenter,
    val spacePreview: SpacePreview,
) : SpaceContextWrapperApi {
    override fun getContext(): Context {
        return presenter.activity
    }

    override  fun getSpaceContext(): SpaceContext {
        // The space context is built from the preview's spaceId alone.
        return SpaceContext.cloudSpace(spacePreview.spaceId)
    }

}
