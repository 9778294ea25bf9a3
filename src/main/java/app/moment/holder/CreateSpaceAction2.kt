/*
 * Handles the name entered in a create-space dialog. It asks the fragment's list view model to
 * create a space with that name. When a space comes back, it opens the post feed for the captured
 * assets, using the new cloud space's context.
 */
package app.moment.holder

import android.content.DialogInterface
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy
import app.util2.openPostFeed
import cn.lorriren.domain.core.entity.AssetEntry

class CreateSpaceAction2(private val fragment: PreviewMenuFragment, private val assets: List<AssetEntry>) : (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, name: CharSequence) {
        val spaceListVm = fragment.listViewModel
        spaceListVm.createSpace(name.toString()) {
            // A null result ends the callback without any navigation.
            if (`it` != null) {
                val spaceContext = SpaceContext.cloudSpace(`it`.id)
                val context = fragment.context
                if (context != null) {
                    // The fragment's own space context is ensured before it is read. It is then
                    // passed to openPostFeed alongside the new space's context.
                    fragment.ensureSpaceContext()
                    val spaceContext2 = fragment.spaceContext
                    SpaceNavigatorProxy.openPostFeed(context, spaceContext2, spaceContext, assets)
                }
            }
        }
    }
}
