/*
 * Dialog button handler that passes false to the optional callback and logs no event.
 */
package app.album.action

import android.content.DialogInterface

class FreeSpaceDismissListener(
        val callback: ((Boolean) -> Unit)?
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        callback?.invoke(false)
    }
}
