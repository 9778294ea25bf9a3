/*
 * Validates an album name as the user types. Blank or whitespace-only text shows an error on the
 * input layout and disables the dialog's positive button; any other text enables the button and
 * clears the error.
 */
package app.moment.holder

import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import com.google.android.material.textfield.TextInputLayout

class AlbumNameWatcher(private val inputLayout:View, private val dialog: StandardDialog): TextWatcher {
    override fun afterTextChanged(s: Editable) {
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // The text is trimmed first, so a name of only spaces counts as empty. inputLayout must be
        // a TextInputLayout, or the cast throws.
        if (s.trim().isEmpty()) {
            (inputLayout as TextInputLayout).error = "相册名称不能为空"
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = true
            (inputLayout as TextInputLayout).isErrorEnabled = false
        }
    }

}
