/*
 * Progress header that inflates its layout and exposes the two text views and the progress bar
 * publicly, so callers fill them directly. buildProgressText styles a string whose leading
 * characters are the given count, splitting the colours at the count's character length.
 */
package cn.lorriren.lite.ep5.ui.dorneren.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import tc.lorriren.R

class DorneRenProgress : LinearLayout {

    /**
     * Public and set once in the constructor; callers write their text and progress values
     * directly.
     */
    val arrangedText: TextView
    val unArrangedText: TextView
    val progressBar: ProgressBar

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_fast_arrange_progress, this)
        arrangedText = view.findViewById(R.id.tv_arranged)
        unArrangedText = view.findViewById(R.id.tv_unArranged)
        progressBar = view.findViewById(R.id.pg_fast_arrange)
    }

    // The leading count is drawn black, the rest gray, all at 14dp.
    fun buildProgressText(unArrangedCount: Int, text: String): SpannableString {
        val spanText = SpannableString(text)
        // The split point is the length of the count as text. For a count of 128 and the text "128
        // left", characters 0 to 3 are black and 3 to 8 are gray. A negative count includes its
        // minus sign. If the text is shorter than the count, setSpan throws.
        spanText.setSpan(
            ForegroundColorSpan(Color.BLACK),
            0,
            unArrangedCount.toString().length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spanText.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")),
            unArrangedCount.toString().length,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // EXCLUSIVE_EXCLUSIVE means characters later inserted at either edge of a span are not
        // styled by it.
        spanText.setSpan(
            AbsoluteSizeSpan(14, true),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spanText
    }
}
