/*
 * Shared dialog click listener whose invoke does nothing with the dialog or the button.
 */
package app.preview.detail

import android.content.DialogInterface

object NoOpDialogClick : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
