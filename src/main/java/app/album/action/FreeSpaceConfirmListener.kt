/*
 * Dialog button handler that passes true to the optional callback, then logs a confirm event for
 * the free-space popup.
 */
package app.album.action

import android.content.DialogInterface
import app.events.Monitor

class FreeSpaceConfirmListener(
        val callback: ((Boolean) -> Unit)?
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        callback?.invoke(true)
        Monitor.logGroup32("freeSpacePopup", "confirm")
    }
}
