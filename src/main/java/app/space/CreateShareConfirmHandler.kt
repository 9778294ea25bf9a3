/*
 * Positive-button listener that only logs the confirm event; the space itself is created from the
 * dialog's input callback.
 */
package app.space

import android.content.DialogInterface
import app.events.Monitor

object CreateShareConfirmHandler : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup08("clickCreateSpace", "confirm", "共享剩余空间")
    }
}
