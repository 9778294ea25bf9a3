package app.misc

import android.content.DialogInterface

/**
 * Shared no-op click handler for buttons that only need the dialog to close.
 */
object DismissDialogListener : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
    }
}
