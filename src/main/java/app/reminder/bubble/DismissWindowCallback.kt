/*
 * Callback that dismisses the wrapped popup window, if any, when invoked.
 */
package app.reminder.bubble

import cn.lorriren.standard.ui.widget.QuickPopWindow

class DismissWindowCallback(private val window: QuickPopWindow?) : () -> Unit {
    override fun invoke() {
        window?.dismiss()
    }
}
