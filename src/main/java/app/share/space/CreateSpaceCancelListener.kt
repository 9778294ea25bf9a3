/*
 * Logs a Monitor event when the cancel button of the create-space name dialog is tapped.
 */
package app.share.space

import android.content.DialogInterface

import app.events.Monitor

object CreateSpaceCancelListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup08("clickCreateSpace", "cancel", "menu")
    }
}
