/*
 * Dialog callback that ignores its dialog and button index and does nothing.
 */
package app.ui.gdpr

import android.content.DialogInterface

object IgnoreDialogClickListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        // do nothing
    }
}
