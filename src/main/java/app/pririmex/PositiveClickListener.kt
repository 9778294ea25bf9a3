package app.pririmex

import android.app.Dialog
import app.events.Monitor
import app.space.ui2.SpaceContextWrapperApi
import cn.lorriren.standard.ui.widget.dialog.IDialogWrapper
import kotlin.jvm.internal.Ref
import s.b.b.a.popup.PririMexData

/**
 * Accepting a forced popup: the only way to close it. A warning that its refusal left open is
 * closed with it.
 */
open class PositiveClickListener(
    private val pririMexData: PririMexData,
    private val confirmDialog: Ref.ObjectRef<Dialog>,
    private val context1: SpaceContextWrapperApi
) : IDialogWrapper.OnDialogClickListener {
    override fun onClick(dialog: IDialogWrapper?, which: Int) {
        Monitor.logGroup03("forcepopup_click", pririMexData.name, pririMexData.id.toString(), "confirm")
        confirmDialog.element?.dismiss()
        dialog?.dismiss()
    }
}
