/*
 * A button listener that takes no action when its button is clicked.
 */
package app.space

import android.content.DialogInterface

object DialogDismissHandler : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, which: Int) {
    }
}
