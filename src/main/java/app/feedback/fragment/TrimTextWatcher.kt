/*
 * Keeps fragment.contact equal to the typed text with leading and trailing characters of code 0x20
 * or below removed, and enables submit only when something remains.
 */
package app.feedback.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import cn.lorriren.lite.feedback.fragment.MessagePosterFragment

class TrimTextWatcher(private val fragment: MessagePosterFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int,count: Int) {
        val str = sequence.toString()
        var start = 0
        var end = str.length - 1
        var trim = true
        // The loop scans forward past blanks, then backward from the end. For "  ab " this gives
        // start 2 and end 3, so "ab"; all-blank text ends with start past end, giving an empty
        // string.
        while (start <= end) {
            val index = if (trim) start else end
            if (str[index].code <= 0x20) {
                if (trim) {
                    start++
                } else {
                    end--
                }
                continue
            } else if (trim) {
                trim = false
                continue
            }
            break
        }
        fragment.contact = str.subSequence(start, end + 1).toString()
        fragment.setSubmitEnabled(!TextUtils.isEmpty(fragment.contact))
    }

    override fun afterTextChanged(s: Editable) {}
}
