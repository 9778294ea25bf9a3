/*
 * Serves as a dialog callback: it creates a space named with the entered text and, once the space
 * exists, opens its post feed with the assets the action holds.
 */
package app.moment.holder

import android.content.DialogInterface
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.domain.core.entity.AssetEntry
import app.space.SpaceContext
import app.util2.openPostFeed

internal class CreateSpaceAction(val fragment: CommonPhotosFragment, val assets: List<AssetEntry>) : (DialogInterface, CharSequence) -> Unit {
    override fun invoke(dialog: DialogInterface, s: CharSequence) {
        fragment.spaceListVm.createSpace(s.toString()) {
            // A null result from createSpace skips navigation, and so does a fragment that is not
            // attached.
            it?.let {
                val target = SpaceContext.cloudSpace(it.id)
                fragment.context?.let {
                    SpaceNavigatorProxy.openPostFeed(it, fragment.spaceContext, target, assets)
                }
            }
        }
    }
}
