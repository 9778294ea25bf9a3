/*
 * A dialog button listener that only logs a cancelled logout.
 */
package app.settings

import android.content.DialogInterface
import app.events.Monitor

val LogoutCancelAction = { ignored1: DialogInterface, ignored2: Int ->
    Monitor.logGroup01("logout", "cancel")
}
