/*
 * Dialog button handler that only logs a cancel event and does nothing else.
 */
package app.album.action

import android.content.DialogInterface
import app.events.Monitor

object CancelDialogClick : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup24("show", "cancel")
    }
}
