/*
 * A dialog button listener that only logs a cancelled space creation from settings.
 */
package app.settings

import android.content.DialogInterface
import app.events.Monitor

val CreateSpaceCancelTrackAction = { _: DialogInterface, _: Int ->
    Monitor.logGroup08("clickCreateSpace", "cancel", "设置")
}
