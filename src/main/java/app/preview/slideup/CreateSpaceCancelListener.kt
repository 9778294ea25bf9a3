package app.preview.slideup

import android.content.DialogInterface
import app.events.Monitor

/**
 * Cancel dialog listener for creating a space.
 */
object CreateSpaceCancelListener : (DialogInterface, Int) -> Unit {

    /**
     * Only logs the cancel click; nothing else happens here.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        Monitor.logGroup08("clickCreateSpace", "cancel", "发布到")
    }
}
