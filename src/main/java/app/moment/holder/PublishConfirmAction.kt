/*
 * Dialog click callback that only records a confirm event for clickCreateSpace; it uses neither
 * the dialog nor the button.
 */
package app.moment.holder

import android.content.DialogInterface

import app.events.Monitor

object PublishConfirmAction : Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {

        Monitor.logGroup08("clickCreateSpace", "confirm", "发布到")
    }
}
