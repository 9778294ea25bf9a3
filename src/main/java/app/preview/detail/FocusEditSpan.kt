/*
 * Clickable span that switches a collapsible memo text view into editing. On click it makes the
 * inner text field focusable, strips the trailing icon span and its characters, and sets a
 * multi-line text input type. It then takes focus and opens the soft keyboard on a later pass of
 * the UI thread.
 */
package app.preview.detail

import android.content.Context
import android.text.InputType
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import cn.lorriren.presentation.ui.preview.PreviewMemoCollapsibleEditTV

internal class FocusEditSpan(private val editView: PreviewMemoCollapsibleEditTV) : ClickableSpan() {

    override fun onClick(widget: View) {
        // 进入编辑状态：移除图标 span 及末尾 3 个字符，并弹出软键盘
        editView.contentText.isFocusable = true
        editView.contentText.isFocusableInTouchMode = true
        editView.contentText.text.removeSpan(editView.verticalImageSpan)
        // Assumes the text ends with at least three characters that belong to the icon; these are
        // cut from the end, so shorter text would give a negative start index.
        editView.contentText.text.replace(
            editView.contentText.text.length - 3,
            editView.contentText.text.length,
            ""
        )
        editView.contentText.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        editView.contentText.requestFocus()

        // Posted so the keyboard is requested on a later pass, after the focus request above has
        // been handled.
        editView.contentText.post {
            showKeyboard(editView)
        }
    }

    private fun showKeyboard(view: PreviewMemoCollapsibleEditTV) {
        // Failures are only printed, so a missing input service leaves the field focused without a
        // keyboard.
        try {
            val imm =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
            if (imm is InputMethodManager) {
                imm.showSoftInput(view.contentText, 0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
