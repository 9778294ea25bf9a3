/*
 * Logs a "clickCreateSpace" cancel event from the create-space guide dialog when its cancel button
 * is pressed.
 */
package app.share.space

import android.content.DialogInterface
import app.events.Monitor

object CreateSpaceCancelAction :
    (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logEvent("clickCreateSpace", "cancel", "guide")
    }
}
