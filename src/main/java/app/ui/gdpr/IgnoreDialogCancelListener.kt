/*
 * Dialog callback that takes the dialog and button index and does nothing.
 */
package app.ui.gdpr

import android.content.DialogInterface

object IgnoreDialogCancelListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        // do nothing
    }
}
