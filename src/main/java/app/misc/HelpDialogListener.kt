/*
 * A dialog button listener that calls SpaceNavigatorProxy.openVip with its stored context and an
 * empty string, whichever button was pressed.
 */
package app.misc

import android.content.Context
import android.content.DialogInterface
import app.space.ui2.SpaceNavigatorProxy

internal class HelpDialogListener(private val context: Context) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        SpaceNavigatorProxy.openVip(context, "")
    }
}
