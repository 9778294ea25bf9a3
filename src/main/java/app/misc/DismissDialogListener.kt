/*
 * A shared dialog button listener whose click does nothing.
 */
package app.misc

import android.content.DialogInterface

object DismissDialogListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
