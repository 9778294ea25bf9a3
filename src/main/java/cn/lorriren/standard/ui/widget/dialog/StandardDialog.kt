package cn.lorriren.standard.ui.widget.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import tc.lorriren.R

/**
 * The app's standard dialog: title, message, optional input, image or custom view and up to two
 * buttons, laid out by StandardDialogController. Built through [Builder].
 */
class StandardDialog(context: Context, style: DialogStyle = DialogStyle.Normal) :
    IDialogWrapper(context, R.style.DialogTheme_Hint) {

    val controller = StandardDialogController(context, this, style, window!!)

    override fun show() {
        super.show()
        controller.dialogEnterAnimStart()
    }

    override fun dismiss() {
        controller.dialogOutAnimStart { super.dismiss() }
    }

    /** PririMexHelper shows the dialog it holds through this hook. */
    override fun showDialog() = show()

    fun getButton(which: Int): TextView? = controller.getButton(which)

    class Builder(private val context: Context) {
        private val param = DialogParam()

        fun setTitle(title: CharSequence?) = apply { param.title = title }

        fun setTitle(@StringRes titleId: Int) = apply { param.title = context.getString(titleId) }

        fun setMessage(message: CharSequence?) = apply { param.message = message }

        fun setMessage(@StringRes messageId: Int) = apply { param.message = context.getString(messageId) }

        fun setMessage(message: CharSequence?, toHtml: Boolean) = apply {
            param.message = message
            param.toHtml = toHtml
        }

        fun setMessageCenter() = apply { param.setMessageCenter = true }

        /** An empty text gives the button its default label; a button that is never set stays hidden. */
        fun setPositiveButton(text: CharSequence, callback: ((DialogInterface, Int) -> Unit)? = null) = apply {
            param.positiveButtonText = text.ifEmpty { context.getString(R.string.confirm) }
            param.positiveButtonCallback = callback
        }

        fun setPositiveButton(@StringRes textId: Int, callback: ((DialogInterface, Int) -> Unit)? = null) =
            setPositiveButton(context.getString(textId), callback)

        // Under another JVM name, so that a Java caller's lambda still means the function type.
        @JvmName("setPositiveListener")
        fun setPositiveButton(text: CharSequence, listener: IDialogWrapper.OnDialogClickListener) =
            setPositiveButton(text) { dialog, which -> listener.onClick(dialog as? IDialogWrapper, which) }

        fun setNegativeButton(text: CharSequence, callback: ((DialogInterface, Int) -> Unit)? = null) = apply {
            param.negativeButtonText = text.ifEmpty { context.getString(R.string.cancel) }
            param.negativeButtonCallback = callback
        }

        fun setNegativeButton(@StringRes textId: Int, callback: ((DialogInterface, Int) -> Unit)? = null) =
            setNegativeButton(context.getString(textId), callback)

        /**
         * Adds an input field; null arguments keep DialogParam's defaults. onInput gets the text
         * when the positive button is clicked.
         */
        fun setInput(
            defaultText: CharSequence? = null,
            hint: CharSequence? = null,
            minLength: Int? = null,
            maxLength: Int? = null,
            inputType: Int? = null,
            onInput: ((DialogInterface, CharSequence) -> Unit)? = null,
        ) = apply {
            param.supportInput = true
            param.defaultText = defaultText
            param.hint = hint
            minLength?.let { param.minLength = it }
            maxLength?.let { param.maxLength = it }
            inputType?.let { param.inputTextType = it }
            param.inputCallback = onInput
        }

        @JvmName("setNegativeListener")
        fun setNegativeButton(text: CharSequence, listener: IDialogWrapper.OnDialogClickListener) =
            setNegativeButton(text) { dialog, which -> listener.onClick(dialog as? IDialogWrapper, which) }

        /** type 0 is the image above the title, 1 the big image; ratio is its height over its width. */
        fun image(target: ImageTarget<*>, type: Int, ratio: Float, onClick: (() -> Unit)? = null) = apply {
            @Suppress("UNCHECKED_CAST")
            param.image = target as ImageTarget<Any>
            param.imageType = type
            param.proportion = ratio
            param.imageCallBack = onClick
        }

        fun setView(view: View) = apply { param.view = view }

        fun setCancelable(cancelable: Boolean) = apply { param.cancelable = cancelable }

        fun setButtonType(buttonType: Int) = apply { param.buttonType = buttonType }

        fun setJudgeButtonType(judgeButtonType: Boolean) = apply { param.judgeButtonType = judgeButtonType }

        fun setClickBtnToClosable(clickBtnToClose: Boolean) = apply { param.clickBtnToClose = clickBtnToClose }

        fun setClosable(closable: Boolean) = apply { param.closable = closable }

        fun setAnimTurn(animTurn: Boolean) = apply { param.animTurn = animTurn }

        fun setLoading() = apply { param.showLoading = true }

        fun create(): StandardDialog {
            val dialog = StandardDialog(context)
            param.apply(dialog.controller)
            dialog.controller.dismissCallback = param.dismissCallback
            if (param.supportInput) {
                dialog.controller.setEnableSoftInput()
            }
            return dialog
        }
    }
}
