/*
 * An open Dialog subclass whose showDialog and dismissDialog hooks do nothing until a subclass
 * overrides them, plus a click-listener interface.
 */
package cn.lorriren.standard.ui.widget.dialog

import android.app.Dialog
import android.content.Context

open class IDialogWrapper(context: Context, themeResId: Int) : Dialog (context, themeResId) {

    open fun showDialog() {}

    open fun dismissDialog() {}

    interface OnDialogClickListener {
        fun onClick(dialog: IDialogWrapper?, which: Int)
    }

}
