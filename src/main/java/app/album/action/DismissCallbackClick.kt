package app.album.action

import android.content.DialogInterface

class DismissCallbackClick(val onCancel: (() -> Unit)?) : Function2<DialogInterface, Int, Unit> {
    /**
     * A null onCancel makes this click do nothing.
     */
    override fun invoke(p1: DialogInterface, p2: Int) {
        if (onCancel != null) {
            onCancel!!()
        }
    }

}
