/*
 * Logs a confirm click on the create-space dialog, whatever dialog or button sent it.
 */
package app.moment.holder

import android.content.DialogInterface
import app.events.Monitor

object CreateSpaceConfirmListener : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup08("clickCreateSpace", "confirm", "发布到")
    }
}
