package app.pririmex

import android.net.Uri
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.standard.ui.widget.dialog.IDialogWrapper
import s.b.b.a.popup.PopButton

/**
 * A button of a normal popup: opens the button's link, if it has one, and closes the popup.
 */
open class OpenUrlClickListener(private val context1: SpaceContextWrapperApi, private val button: PopButton) :
    IDialogWrapper.OnDialogClickListener {
    override fun onClick(dialog: IDialogWrapper?, which: Int) {
        dialog?.dismiss()
        val context = context1.context ?: return
        if (button.actionUrl.isNotEmpty()) {
            SpaceNavigatorProxy.openWebUrl(context, Uri.parse(button.actionUrl))
        }
    }
}
