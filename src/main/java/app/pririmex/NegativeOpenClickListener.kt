/*
 * Handles refusing a forced popup whose button may carry a link. If the link is empty, the
 * inherited handler logs the click and shows the warning; otherwise only the link opens.
 */
package app.pririmex

import android.app.Dialog
import android.net.Uri
import app.space.ui2.SpaceContextWrapperApi
import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.standard.ui.widget.dialog.IDialogWrapper
import kotlin.jvm.internal.Ref
import s.b.b.a.popup.PopButton
import s.b.b.a.popup.PririMexData

/**
 * Refusing a forced popup whose button carries a link: opens the link; with none, warns as
 * [NegativeClickListener] does.
 */
class NegativeOpenClickListener(
    pririMexData: PririMexData,
    confirmDialog: Ref.ObjectRef<Dialog>,
    private val buttonItem: PopButton,
    private val context1: SpaceContextWrapperApi
) : NegativeClickListener(pririMexData, confirmDialog, buttonItem, context1) {
    override fun onClick(dialog: IDialogWrapper?, which: Int) {
        // With no context, nothing happens at all, not even the click log that the inherited
        // handler would write.
        val context = context1.context ?: return
        if (buttonItem.actionUrl.isEmpty()) {
            super.onClick(dialog, which)
        } else {
            // The popup is not dismissed here, and this path writes no click log.
            SpaceNavigatorProxy.openWebUrl(context, Uri.parse(buttonItem.actionUrl))
        }
    }
}
