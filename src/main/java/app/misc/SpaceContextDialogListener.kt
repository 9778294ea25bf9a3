/*
 * A dialog button listener that wraps its context and SpaceContext in a SpaceContextWrapper and
 * passes it to the navigator delegate's openBrineToEntry. When no delegate is set, the click does
 * nothing.
 */
package app.misc

import android.content.Context
import android.content.DialogInterface
import app.space.SpaceContext
import app.space.ui2.SpaceNavigatorProxy

internal class SpaceContextDialogListener(private val context: Context, private val spaceContext: SpaceContext) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        SpaceNavigatorProxy.delegate?.openBrineToEntry(SpaceContextWrapper(context, spaceContext))
    }
}
