/*
 * A singleton dialog button callback that only logs a "confirm" event under the "setNickname"
 * label, ignoring both arguments.
 */
package cn.lorriren.lite.ui.space

import android.content.DialogInterface
import app.events.Monitor

object NicknameConfirmListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, which: Int) {
        Monitor.logGroup12("setNickname", "confirm")
    }
}
