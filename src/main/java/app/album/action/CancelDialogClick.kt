package app.album.action

import android.content.DialogInterface
import app.events.Monitor

object CancelDialogClick : Function2<DialogInterface, Int, Unit> {
    /**
     * Only logs the cancel choice; the click changes no other state.
     */
    override fun invoke(p1: DialogInterface, p2: Int) {
        Monitor.logGroup24("show", "cancel")
    }
}
