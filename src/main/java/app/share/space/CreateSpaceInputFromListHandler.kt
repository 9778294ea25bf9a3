/*
 * Handles a name typed into a create-space input dialog. It asks the list fragment's view model to
 * create a space with that name. Once the space exists, it opens that shared space and then a
 * photo picker, and the assets picked there are shared into the new space. A null result from the
 * view model stops the flow with no navigation or logging.
 */
package app.share.space

import android.content.DialogInterface

import app.album.ui.JsonPolymorphic.EmptyTypeB as DefaultPickMode
import app.space.SpaceContext
import app.events.Monitor
import app.space.ui2.SpaceNavigatorProxy

class CreateSpaceInputFromListHandler(
    val fragment: app.share.space.SpaceListFragment2
): (DialogInterface, CharSequence) -> Unit {

    override fun invoke(dialog: DialogInterface, s: CharSequence) {
        fragment.spaceListVm.createSpace(s.toString()) { data ->
            if (data == null) {
                return@createSpace
            }

            // Pairs the fragment with the new space so the navigator can read a context and the
            // space's cloud context.
            val fragment2context = SpaceContextWrapper(fragment,data)

            SpaceNavigatorProxy.delegate?.openSharedSpace(fragment2context)
            Monitor.logGroup07("enter")

            Monitor.logGroup29("enter", "2", "")
            val fromContext = SpaceContext.current()
            val exchange = DefaultPickMode()
            val resultCallback = ShareAssetsCallback(fragment, data)
            // ShareAssetsCallback receives the picked assets. Both navigator calls are skipped
            // silently when no delegate is set.
            SpaceNavigatorProxy.delegate?.openPickWithTitleOptions(
                fromContext,
                fragment.requireContext(),
                exchange,
                Int.MAX_VALUE,
                0,
                resultCallback,
                "选择照片共享",
                false,
                false
            )

        }

    }

}
