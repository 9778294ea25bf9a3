/*
 * A dialog button listener that only logs a confirmed space creation from settings.
 */
package app.settings

import android.content.DialogInterface
import app.events.Monitor

val CreateSpaceConfirmTrackAction = { _: DialogInterface, _: Int ->
    Monitor.logGroup08("clickCreateSpace", "confirm", "设置")
}
