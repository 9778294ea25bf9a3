/*
 * Holds every option for a standard dialog and copies them into a StandardDialogController in one
 * pass through apply. Options are plain mutable properties set before apply runs. The
 * input-related fields take effect only when supportInput is true, and a custom view is passed on
 * only if one is set.
 */
package cn.lorriren.standard.ui.widget.dialog

import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.EditorInfo

class DialogParam {
    var title: CharSequence? = null
    var image: ImageTarget<Any>? = null
    var imageCallBack: (() -> Unit)? = null
    var view: View? = null
    var negativeButtonText: CharSequence = ""
    var positiveButtonText: CharSequence = ""
    var message: CharSequence? = null
    var positiveButtonCallback: ((DialogInterface, which: Int) -> Unit)? = null
    var negativeButtonCallback: ((DialogInterface, which: Int) -> Unit)? = null
    var supportInput: Boolean = false
    var showLoading = false
    var imageType = 0
    //是否支持HTML 默认是不支持
    var toHtml = false
    // 强制设置message居中显示
    var setMessageCenter = false

    var minLength: Int = 0
    /**
     * The default of Int.MAX_VALUE means there is no length cap unless one is set; both bounds are
     * used only with supportInput.
     */
    var maxLength: Int = Int.MAX_VALUE
    var defaultText: CharSequence? = null
    var hint: CharSequence? = null
    var proportion: Float = 1f
    var inputTextType: Int = EditorInfo.TYPE_CLASS_TEXT
    var cancelable: Boolean = true
    var animTurn: Boolean = false
    var buttonType: Int = -1
    var judgeButtonType: Boolean = true
    var dismissCallback: (() -> Unit)? = null
    var inputCallback: ((DialogInterface,CharSequence) -> Unit)? = null
    var dialogType: Int = -1
    var clickBtnToClose: Boolean = true
    var closable : Boolean = false

    /**
     * Settings are pushed in a fixed order; setMessageCenter runs before setMessage, so centering
     * is already requested when the message is set.
     */
    internal fun apply(controller: StandardDialogController) {
        controller.setClickBtnToClosable(clickBtnToClose)
        controller.setDialogType(dialogType)
        controller.setClosable(closable)
        controller.setJudgeButtonType(judgeButtonType)
        controller.switchAnim(animTurn)
        controller.setTitle(title)
        if(setMessageCenter){
            controller.setMessageCenter()
        }
        controller.setMessage(message,toHtml)
        controller.setImage(image,imageType,proportion,imageCallBack)
        controller.setLoading(showLoading)
        // The wrapper lambdas read the callback properties when clicked, not when apply runs, so a
        // callback reassigned later is still used. A null callback makes the click do nothing.
        controller.setUpBtn(positiveButtonText,negativeButtonText,
            { dialog, which ->
                positiveButtonCallback?.invoke(dialog,which)
            },{dialog,which ->
                negativeButtonCallback?.invoke(dialog,which)
            },buttonType)
        controller.setCancelable(cancelable)
        if (supportInput) {
            controller.setInput(defaultText,hint,minLength,maxLength,inputTextType,inputCallback)
        }
        view?.let {
            controller.setView(it)
        }
    }
}
