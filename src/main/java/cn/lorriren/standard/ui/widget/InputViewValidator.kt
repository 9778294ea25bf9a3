/*
 * Keeps a confirm button enabled only while every attached EditText passes its validator. Each
 * attached field gets a WrappedTextWatcher that caches its validity and calls back into
 * onTextChanged, which recomputes the button state across all watchers. The button starts disabled
 * at construction, and each attach immediately re-evaluates it.
 */
package cn.lorriren.standard.ui.widget

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText

@Suppress("UNUSED")
class InputViewValidator(private val confirmBtn: View) {
    private val watchers = mutableListOf<WrappedTextWatcher>()
    /**
     * The condition is the same as valid and not it.isValid(). Example: fields with valid, invalid
     * and valid states give false. With no watchers attached the button becomes enabled.
     */
    private val onTextChanged: () -> Unit = {
        var valid = true
        watchers.forEach {
            if (!(!valid || it.isValid())) {
                valid = false
            }
        }
        confirmBtn.isEnabled = valid
    }

    /**
     * The default validator accepts any non-empty text. Attaching the same EditText twice adds a
     * second watcher for it. With focusEditText set, the field is made focusable, focused, and the
     * window is asked to show the soft keyboard.
     */
    fun attach(
        activity: Activity?,
        editText: EditText,
        validator: (CharSequence?) -> Boolean = {
            !it.isNullOrEmpty()
        },
        focusEditText: Boolean
    ) {
        val watcher = WrappedTextWatcher(
            editText = editText,
            validator = validator,
            onTextChanged = this.onTextChanged
        )
        watchers.add(watcher)
        editText.addTextChangedListener(watcher)
        if (focusEditText) {
            editText.isFocusable = true
            editText.isFocusableInTouchMode = true
            editText.requestFocus()
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        onTextChanged()
    }

    /**
     * Removes every watcher but leaves the button in whatever enabled state it last had.
     */
    fun detachAll() {
        watchers.forEach {
            it.editText.removeTextChangedListener(it)
        }
        watchers.clear()
    }

    /**
     * Validity is computed from the field's current text when the watcher is constructed, so
     * fields that already hold text count correctly before any edit.
     */
    private class WrappedTextWatcher(
        val editText: EditText,
        val validator: (CharSequence?) -> Boolean,
        val onTextChanged: () -> Unit
    ) : TextWatcher {
        var validText: Boolean = false

        init {
            validText = validator(editText.text)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            validText = validator(s)
            onTextChanged.invoke()
        }

        override fun afterTextChanged(s: Editable?) {}
        fun isValid(): Boolean {
            return validText
        }
    }

    init {
        confirmBtn.isEnabled = false
    }
}
