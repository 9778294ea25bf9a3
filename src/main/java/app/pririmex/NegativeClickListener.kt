package app.pririmex

import android.app.Dialog
import app.events.Monitor
import app.space.ui2.SpaceContextWrapperApi
import cn.lorriren.standard.ui.widget.dialog.IDialogWrapper
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import kotlin.jvm.internal.Ref
import s.b.b.a.popup.PopButton
import s.b.b.a.popup.PririMexData

/**
 * Refusing a forced popup: the popup stays, and a warning says what refusing costs. The warning is
 * kept in confirmDialog, shown once at a time, and closed when the popup is accepted.
 */
open class NegativeClickListener(
    private val pririMexData: PririMexData,
    private val confirmDialog: Ref.ObjectRef<Dialog>,
    private val buttonItem: PopButton,
    private val context1: SpaceContextWrapperApi
) : IDialogWrapper.OnDialogClickListener {
    override fun onClick(dialog: IDialogWrapper?, which: Int) {
        Monitor.logGroup03("forcepopup_click", pririMexData.name, pririMexData.id.toString(), buttonItem.text)
        if (confirmDialog.element?.isShowing == true) {
            return
        }
        val context = context1.context ?: return
        confirmDialog.element = StandardDialog.Builder(context)
            .setMessageCenter()
            .setMessage("将无法正常使用时光相册")
            .setButtonType(0)
            .setJudgeButtonType(false)
            .setPositiveButton("我知道了")
            .setClickBtnToClosable(true)
            .create()
            .apply { show() }
    }
}
