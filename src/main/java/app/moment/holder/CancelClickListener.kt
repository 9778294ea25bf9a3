/*
 * Dialog click handler that cancels the dialog whichever button is pressed; CANCEL is a shared
 * instance.
 */
package app.moment.holder

import android.content.DialogInterface

internal class CancelClickListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    companion object {
        internal val CANCEL = CancelClickListener()
    }
}
