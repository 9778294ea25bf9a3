/*
 * A singleton dialog button callback that only logs a "cancel" event under the "setNickname"
 * label.
 */
package cn.lorriren.lite.ui.space

import android.content.DialogInterface
import app.events.Monitor

object NicknameCancelListener: (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, which: Int) {
        Monitor.logGroup12("setNickname", "cancel")
    }
}
