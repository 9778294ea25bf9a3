package cn.lorriren.lite.ep5.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.view.ViewCompat

class FitsSystemWindowsFrameLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Each child added through this overload also gets its window insets requested after being attached.
     */
    override fun addView(child: View?) {
        super.addView(child)
        child?.let {
            ViewCompat.requestApplyInsets(child)
        }
    }

    /**
     * When consumed, the result is the last child's result; with no children it stays the consumed
     * insets from super.
     */
    override fun dispatchApplyWindowInsets(insets: WindowInsets): WindowInsets {
        var newInsets = super.dispatchApplyWindowInsets(insets)
        // once consumed, the original insets are still passed on to every child
        if (newInsets.isConsumed) {
            for (i in 0 until childCount step 1) {
                newInsets = getChildAt(i).dispatchApplyWindowInsets(insets)
            }
        }
        return newInsets
    }
}
