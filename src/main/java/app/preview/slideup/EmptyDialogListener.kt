/*
 * Shared dialog button callback that ignores its arguments and performs no action.
 */
package app.preview.slideup

import android.content.DialogInterface

/**
 * Empty dialog listener.
 */
object EmptyDialogListener : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        // No-op
    }
}
