/*
 * Logs a Monitor event when the create-space dialog's confirm button is tapped, and creates
 * nothing itself.
 */
package app.share.space

import android.content.DialogInterface

import app.events.Monitor

object CreateSpaceConfirmListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup08("clickCreateSpace", "confirm", "menu")
    }
}
