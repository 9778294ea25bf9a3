/*
 * Runs once space creation reports back. Given a space, it targets that cloud space and opens the
 * post feed for every asset along with the number of local-only ones.
 */
package app.preview.slideup

import app.reminder.bubble.BubbleManager
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.domain.core.entity.AssetEntry
import module.provider.Space2

/**
 * Callback invoked with the created space; moves the assets into it.
 */
class SpaceSelectedCallback(
    private val assets: List<AssetEntry>,
    private val fragment: PreviewAssetSlideUpFragment
) : (Space2?) -> Unit {

    override fun invoke(space: Space2?) {
        // A null space, meaning nothing was created, ends the callback silently.
        if (space != null) {
            val toContext = SpaceContext.cloudSpace(space.id)

            val localOnlyCount = BubbleManager.countLocalOnly(assets)

            // Stops here if the fragment is no longer attached.
            val context = fragment.context ?: return
            // Called before reading spaceContext so the source context is set.
            fragment.ensureSpaceContext()
            val sourceSpaceContext = fragment.spaceContext
            SpaceNavigatorProxy.delegate?.openPostFeed(
                context, sourceSpaceContext, toContext,
                assets,
                "大图页",
                localOnlyCount, 1
            )
        }
    }
}
