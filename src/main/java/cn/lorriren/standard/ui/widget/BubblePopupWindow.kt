package cn.lorriren.standard.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * A one-line tip shown beside an anchor view; a touch outside it dismisses it.
 */
class BubblePopupWindow(context: Context) : PopupWindow(context) {
    private val textView = TextView(context)

    init {
        val density = context.resources.displayMetrics.density
        val padding = (8 * density).toInt()
        textView.setPadding(padding * 2, padding, padding * 2, padding)
        textView.setTextColor(Color.WHITE)
        textView.background = GradientDrawable().apply {
            setColor(Color.parseColor("#FF2F6BFF"))
            cornerRadius = 8 * density
        }
        contentView = textView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }

    /** The bubble's width for its current text, measured unconstrained. */
    val measuredWidth: Int
        get() {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            return textView.measuredWidth
        }

    fun setBubbleText(resId: Int) {
        textView.setText(resId)
    }

    fun setBubbleText(text: CharSequence) {
        textView.text = text
    }

    /**
     * Shows the bubble above the anchor for [Gravity.TOP] and below it otherwise. [offsetX] moves
     * it from the anchor's horizontal centre; [offsetY] is the gap to the anchor.
     */
    fun show(anchor: View, gravity: Int = Gravity.TOP, offsetX: Int = 0, offsetY: Int = 0) {
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val x = location[0] + anchor.width / 2 + offsetX
        val y = if (gravity == Gravity.TOP) {
            location[1] - textView.measuredHeight - offsetY
        } else {
            location[1] + anchor.height + offsetY
        }
        showAtLocation(anchor, Gravity.START or Gravity.TOP, x, y)
    }
}
