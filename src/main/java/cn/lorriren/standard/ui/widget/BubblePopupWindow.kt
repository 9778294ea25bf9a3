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
import androidx.annotation.StringRes
import app.util2.CommonUtils

/**
 * A tip bubble shown beside an anchor view: one line of white text on a dark rounded card. It
 * closes on a tap outside it.
 */
class BubblePopupWindow(private val context: Context) : PopupWindow(context) {
    private val textView = TextView(context).apply {
        val padding = CommonUtils.dpToPx(context, 8f)
        setPadding(padding * 2, padding, padding * 2, padding)
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            setColor(0xE6333333.toInt())
            cornerRadius = CommonUtils.dpToPxFloat(context, 6f)
        }
    }

    init {
        contentView = textView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
    }

    /** The bubble's width for its current text, known before it is shown. */
    val measuredWidth: Int
        get() {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            return textView.measuredWidth
        }

    fun setBubbleText(@StringRes resId: Int) = setBubbleText(context.getString(resId))

    fun setBubbleText(text: String) {
        textView.text = text
    }

    /**
     * Shows the bubble above ([Gravity.TOP]) or below the anchor, its left edge at the anchor's
     * left edge moved by the offsets.
     */
    fun show(anchor: View, gravity: Int = Gravity.BOTTOM, offsetX: Int = 0, offsetY: Int = 0) {
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        val y = if (gravity == Gravity.TOP) location[1] - textView.measuredHeight - offsetY
        else location[1] + anchor.height + offsetY
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + offsetX, y)
    }
}
