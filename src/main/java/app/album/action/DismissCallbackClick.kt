/*
 * Dialog button handler that runs the optional onCancel lambda and does nothing when it is null.
 */
package app.album.action

import android.content.DialogInterface

class DismissCallbackClick(val onCancel: (() -> Unit)?) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(dialog: DialogInterface, which: Int) {
        if (onCancel != null) {
            onCancel!!()
        }
    }

}
