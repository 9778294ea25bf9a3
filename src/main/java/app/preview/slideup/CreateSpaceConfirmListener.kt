package app.preview.slideup

import android.content.DialogInterface
import app.events.Monitor

/**
 * Confirmation dialog listener for creating a space.
 */
object CreateSpaceConfirmListener : (DialogInterface, Int) -> Unit {

    /**
     * Only logs the confirm click; no space is created here.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup08("clickCreateSpace", "confirm", "发布到")
    }
}
