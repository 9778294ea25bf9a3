/*
 * Negative-button listener that only logs the cancel event of the create-space dialog.
 */
package app.space

import android.content.DialogInterface
import app.events.Monitor

object CreateShareCancelHandler : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup08("clickCreateSpace", "cancel", "共享剩余空间")
    }
}
