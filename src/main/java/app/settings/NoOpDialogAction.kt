/*
 * Dialog click handler object whose invoke ignores its arguments and does nothing.
 */
package app.settings

import android.content.DialogInterface

object NoOpDialogAction : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
