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
 * Accepting a forced popup whose button carries a link: closes it as [PositiveClickListener] does
 * and opens the link.
 */
class PositiveOpenClickListener(
    pririMexData: PririMexData,
    confirmDialog: Ref.ObjectRef<Dialog>,
    private val context1: SpaceContextWrapperApi,
    private val button: PopButton
) : PositiveClickListener(pririMexData, confirmDialog, context1) {
    override fun onClick(dialog: IDialogWrapper?, which: Int) {
        super.onClick(dialog, which)
        val context = context1.context ?: return
        if (button.actionUrl.isNotEmpty()) {
            SpaceNavigatorProxy.openWebUrl(context, Uri.parse(button.actionUrl))
        }
    }
}
