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
    override val context: Context
        get() = presenter.activity

    override val spaceContext: SpaceContext
        // The space context is built from the preview's id alone.
        get() = SpaceContext.cloudSpace(spacePreview.id)

}
