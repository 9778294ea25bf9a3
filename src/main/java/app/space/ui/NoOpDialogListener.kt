/*
 * Shared dialog click callback that ignores every button press passed to it.
 */
package app.space.ui

import android.content.DialogInterface

object NoOpDialogListener: (DialogInterface, Int) -> Unit{
    override fun invoke(dialog: DialogInterface, which: Int) {}
}
