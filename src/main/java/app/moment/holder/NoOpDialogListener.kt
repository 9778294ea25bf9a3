/*
 * Dialog click handler with an empty body; NO_OP is a shared instance for buttons that need no
 * action.
 */
package app.moment.holder

import android.content.DialogInterface

internal class NoOpDialogListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {}

    companion object {
        internal val NO_OP = NoOpDialogListener()
    }
}
