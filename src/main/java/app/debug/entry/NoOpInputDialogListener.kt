/*
 * Dialog click callback that ignores its arguments and does nothing.
 */
package app.debug.entry

import android.content.DialogInterface

object NoOpInputDialogListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) = Unit
}
