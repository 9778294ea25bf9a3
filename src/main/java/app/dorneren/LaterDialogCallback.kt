/*
 * A dialog button handler that does nothing when invoked.
 */
package app.dorneren

import android.content.DialogInterface

object LaterDialogCallback : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
