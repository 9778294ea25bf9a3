/*
 * Connects a clear button to a single EditText. The button empties the field when clicked and is
 * made invisible while the text is empty.
 */
package cn.lorriren.standard.ui.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText

@Suppress("UNUSED")
class InputViewCleaner(private val cleanBtn: View) {
    private var editText: EditText? = null
    /**
     * Visibility changes only when the text changes, so the button keeps its current state until
     * the first edit after attach.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            cleanBtn.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Detaches any previously attached field first, so the button and watcher only ever serve one
     * EditText.
     */
    fun attach(editText: EditText) {
        detach()
        val target = editText
        cleanBtn.setOnClickListener {
            target.setText(null)
        }
        target.addTextChangedListener(textWatcher)
        this.editText = target
    }

    /**
     * Does nothing when no field is attached; otherwise it removes both the watcher and the click
     * listener.
     */
    fun detach() {
        this.editText?.let {
            it.removeTextChangedListener(textWatcher)
            cleanBtn.setOnClickListener(null as? View.OnClickListener)
            editText = null
        }
    }

}
