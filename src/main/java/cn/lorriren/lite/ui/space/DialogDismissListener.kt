/*
 * A singleton dialog button callback that ignores both arguments and does nothing.
 */
package cn.lorriren.lite.ui.space

import android.content.DialogInterface

object DialogDismissListener: (DialogInterface, Int) -> Unit {
    override fun invoke(dialogInterface: DialogInterface, which: Int) {

    }
}
