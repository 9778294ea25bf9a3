/*
 * Shows a dialog anchored to the bottom of the screen, with one comment field and a commit button.
 * onCreate removes the title bar, sizes the window to full width and content height over a
 * transparent background, and opens the keyboard shortly afterwards. A text watcher keeps the
 * button dimmed and disabled while the field is empty. A click passes the current text to the
 * callback given through setResultListener.
 */
package cn.lorriren.lite.ui.space.preview

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText

import app.res.color.util.DisplayUtils

import tc.lorriren.R

class CommentDialog(context: Context, name: String?) : Dialog(context) {

    private lateinit var editComment: EditText
    private lateinit var btnCommit: View

    /**
     * lateinit: a commit click before setResultListener is called throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var result: (CharSequence) -> Unit

    fun setResultListener(result: (CharSequence) -> Unit) {
        this.result = result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input_comment)
        this.window?.let { window ->
            val params = WindowManager.LayoutParams()
            // Copies the current attributes so that only gravity changes and every other window
            // setting is kept.
            params.copyFrom(window.attributes)
            params.gravity = Gravity.BOTTOM
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        editComment = findViewById(R.id.edit_comment)
        btnCommit = findViewById(R.id.btn_commit)
        // Posted through the view's message queue with a 50 ms delay rather than called directly,
        // so the keyboard request runs after onCreate returns.
        editComment.postDelayed({ showKeyboard() }, 50)
        editComment.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only an empty field disables the button. Whitespace counts as text, so typing a
                // single space enables it at full opacity.
                val commitActivate = !s.isNullOrEmpty()
                btnCommit.apply {
                    if (commitActivate) {
                        alpha = 1f
                    } else {
                        alpha = 0.5f
                    }
                    isEnabled = commitActivate
                    isClickable = commitActivate
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        btnCommit.setOnClickListener { onCommitClicked(it) }
    }

    private fun showKeyboard() {
        DisplayUtils.showSoftInput(context, editComment, true)
    }

    private fun onCommitClicked(view: View) {
        // Passes the live Editable rather than a String copy. The dialog is not dismissed here.
        this.result.invoke(editComment.text)
    }
}
