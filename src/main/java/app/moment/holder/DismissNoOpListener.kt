/*
 * Dialog click handler whose body is empty; DISMISS is a shared instance for buttons that need no
 * action.
 */
package app.moment.holder

import android.content.DialogInterface

internal class DismissNoOpListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, i: Int) {

    }

    companion object {
        internal val DISMISS = DismissNoOpListener()
    }
}
