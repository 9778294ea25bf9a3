/*
 * Builds one popup dialog from a PririMexData record and keeps it in currentDialog without showing
 * it. showPririMex sets the image, title, message, buttons and closing behaviour, choosing them by
 * popup type. showPendingDialog later emits true on showSubject and shows the stored dialog. The
 * show and dismiss handlers read the shared pririMexData: types 1 and 2 turn pushEnable off while
 * the popup is visible and back on when it is dismissed, and types 3 to 5 log the event and report
 * it. setDialog puts a caller's dialog in the same slot under the same rule that a visible dialog
 * is never replaced.
 */
package app.pririmex

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import app.api.feedback.PririMexUseCase
import s.b.b.a.popup.PririMexData
import app.space.ui2.SpaceContextWrapperApi
import app.coroutine.CoroutineHelper
import app.events.Monitor
import cn.lorriren.standard.ui.widget.dialog.IDialogWrapper
import cn.lorriren.standard.ui.widget.dialog.ImageTarget
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.bytedance.push.BDPushConfiguration
import kotlin.jvm.internal.Ref
import io.reactivex.subjects.PublishSubject

object PririMexHelper {
    /**
     * Set only by showPririMex and read by onShow and onDismiss, so it always holds the data of
     * the most recently built popup.
     */
    private lateinit var pririMexData: PririMexData
    /**
     * Only a value that is also an android Dialog can be checked with isShowing. Any other wrapper
     * counts as not showing in the guards that compare to true, and is never shown by
     * showPendingDialog, where the check is != false.
     */
    var currentDialog: IDialogWrapper? = null
    val showSubject = PublishSubject.create<Boolean>()

    fun showPririMex(pririMexData: PririMexData, context1: SpaceContextWrapperApi) {
        // Leave a showing popup alone: replacing pririMexData now would make its show and dismiss
        // handlers read another popup's type.
        if ((currentDialog as? Dialog)?.isShowing == true) {
            return
        }

        this.pririMexData = pririMexData

        // Null when context1 has no context; every builder call below is then skipped, and
        // currentDialog becomes null.
        val builder = context1.context?.let { StandardDialog.Builder(it) }
        //create Image
        pririMexData.popImage?.let {
            // The aspect ratio passed below is height divided by width in float, e.g. 600 / 400
            // gives 1.5; a width of 0 gives Infinity or NaN rather than an exception.
            val uri = Uri.parse(
                it.url
            )
            // image type 1 for type 5 popups, 0 otherwise
            if (pririMexData.type == 5) {
                builder?.image(ImageTarget(uri), 1, it.height.toFloat() / it.width, NormalPopupClickAction(it, context1))
            } else {
                builder?.image(ImageTarget(uri), 0, it.height.toFloat() / it.width, NormalPopupClickAction(it, context1))
            }
        }

        //create title
        pririMexData.title.takeIf { it.isNotEmpty() }?.let {
            builder?.setTitle(it)
        }

        //create content
        pririMexData.content.takeIf { it.isNotEmpty() }?.let {
            builder?.setMessage(it, true)
        }


        //create button
        pririMexData.buttonGroup?.let {
            // Only the first button of each type is used: type 1 becomes positive and type 0
            // negative. Buttons of any other type are ignored.
            val positiveButton = it.buttonList.find { it.type == 1 }
            val negativeButton = it.buttonList.find { it.type == 0 }
            builder?.setButtonType(it.buttonType)
            builder?.setJudgeButtonType(false)

            when (pririMexData.type) {
                1 -> {
                    // The same holder object is passed to both listeners of this popup, so each
                    // one sees whatever the other stores in it.
                    val confirmDialog = Ref.ObjectRef<Dialog>()
                    positiveButton?.let {
                        builder?.setPositiveButton(it.text, PositiveClickListener(pririMexData, confirmDialog, context1))
                    }
                    negativeButton?.let {
                        builder?.setNegativeButton(it.text, NegativeClickListener(pririMexData = pririMexData, confirmDialog = confirmDialog, buttonItem = it, context1 = context1))
                    }
                }
                2 -> {
                    val confirmDialog = Ref.ObjectRef<Dialog>()
                    positiveButton?.let {
                        builder?.setPositiveButton(it.text, PositiveOpenClickListener(pririMexData, confirmDialog, context1, it))
                    }
                    negativeButton?.let {
                        builder?.setNegativeButton(it.text, NegativeOpenClickListener(pririMexData, confirmDialog, it, context1))
                    }

                }
                // Popup types outside 1 to 5 get no buttons, though the button type is still set.
                3, 4, 5 -> {
                    positiveButton?.let {
                        builder?.setPositiveButton(it.text, OpenUrlClickListener(context1, it))
                    }
                    negativeButton?.let {
                        builder?.setNegativeButton(it.text, ConfirmOpenUrlClickListener(context1, it))
                    }
                }
            }
        }

        builder?.setClosable(pririMexData.closable)
        // Only types 3, 4 and 5 are cancelable.
        builder?.setCancelable(pririMexData.type == 5 || pririMexData.type == 4 || pririMexData.type == 3)
        builder?.setAnimTurn(true)
        builder?.setClickBtnToClosable(false)

        val dialog = builder?.create()
        // The dialog is stored but not shown; showPendingDialog shows it.
        currentDialog = dialog
        dialog?.setOnShowListener {
            onShow(it)
        }

        (currentDialog as? Dialog)?.setOnDismissListener {
            onDismiss(it)
        }
    }

    fun setDialog(dialog: IDialogWrapper) {
        if ((currentDialog as? Dialog)?.isShowing == true) {
            return
        }
        currentDialog = dialog
    }

    /**
     * Builds and shows a separate one-button dialog right away, without touching currentDialog.
     * Its click listener does nothing.
     */
    fun showLightWarning(context: Context) {
        StandardDialog.Builder(context)
            .setMessageCenter()
            .setMessage("将无法正常使用时光相册")
            .setButtonType(0)
            .setJudgeButtonType(false)
            .setPositiveButton("我知道了", object : IDialogWrapper.OnDialogClickListener{
                override fun onClick(dialog: IDialogWrapper?, which: Int) {
                }
            })
            .setClickBtnToClosable(true)
            .create()
            .show()
    }

    private fun onShow(dialog: DialogInterface) {
        when (pririMexData.type) {
            1, 2 -> {
                // Turned back on in onDismiss, which pairs with this handler only through the
                // listener set in showPririMex.
                BDPushConfiguration.pushEnable = false
                Monitor.logGroup03("forcepopup_show", pririMexData.name, pririMexData.id.toString())
            }
            3, 4, 5 -> {
                Monitor.logGroup03("normalpopup_show", pririMexData.name, pririMexData.id.toString())
                // The report runs in a coroutine, so showing the popup does not wait for it.
                CoroutineHelper.launch {
                    PririMexUseCase().report(pririMexData.id, pririMexData.dimension)
                }
            }
        }
    }

    private fun onDismiss(dialog: DialogInterface) {
        when (pririMexData.type) {
            1, 2 -> {
                BDPushConfiguration.pushEnable = true
            }
            3, 4, 5 -> {
                Monitor.logGroup03("normalpopup_close", pririMexData.name, pririMexData.id.toString())
            }
        }
    }

    fun showPendingDialog() {
        // only a pending dialog that is not yet showing gets shown
        if ((currentDialog as? Dialog)?.isShowing != false) {
            return
        }
        // Subscribers are notified before showDialog is called.
        showSubject.onNext(true)
        currentDialog?.showDialog()
    }
}
