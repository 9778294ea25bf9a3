/*
 * Handles the name typed into a create-space dialog. It asks the shared list view model to create
 * the space, and once the callback returns a space it opens that space, logs entry events, then
 * opens a photo picker whose result goes to AssetPickCallback.
 */
package app.settings

import android.content.DialogInterface
import app.album.ui.JsonPolymorphic
import app.events.Monitor
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy

class CreateSpaceDialogAction(private val settingsFragment: SettingsFragment) : (DialogInterface, CharSequence) -> Unit {

    override fun invoke(dialog: DialogInterface, name: CharSequence) {
        val spaceListViewModel = settingsFragment.shareListViewModel
        spaceListViewModel.createSpace(name.toString()) { space2 ->
            if (space2 != null) {
                val baseActivity = SpaceContextWrapper(settingsFragment, space2)
                SpaceNavigatorProxy.delegate?.openSharedSpace(baseActivity)
                Monitor.logGroup07("enter")
                Monitor.logGroup29("enter", "2", "")
                val spaceContext = SpaceContext.current()
                // requireContext throws if the fragment has detached by the time creation
                // completes.
                val context = settingsFragment.requireContext()
                val config = JsonPolymorphic.EmptyTypeB()
                val callback = AssetPickCallback(settingsFragment, space2)
                val tip = "选择照片共享"
                SpaceNavigatorProxy.delegate?.openPickWithTitle(spaceContext, context, config, Int.MAX_VALUE, 0, callback, tip, false)
            }
        }
    }
}
