/*
 * Logs a "clickCreateSpace" confirm event from the create-space guide dialog when its confirm
 * button is pressed.
 */
package app.share.space

import android.content.DialogInterface
import app.events.Monitor

object CreateSpaceConfirmAction :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logEvent("clickCreateSpace", "confirm", "guide")
    }
}
