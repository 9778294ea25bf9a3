/*
 * A RecyclerView whose height is capped at android:maxHeight from its XML attributes, by rewriting
 * the height MeasureSpec before RecyclerView measures. The value -1, used when the attribute is
 * absent or the view is built from code, means no cap.
 */
package cn.lorriren.standard.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class MaxHeightRecyclerView : RecyclerView {
    private var maxHeight = -1

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.maxHeight))
            this.maxHeight = array.getDimensionPixelSize(0, -1)
            array.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val inputHeight = MeasureSpec.getSize(heightMeasureSpec)
        val heightSpec: Int
        // With maxHeight 300, UNSPECIFIED becomes AT_MOST 300, AT_MOST 500 becomes AT_MOST 300,
        // and EXACTLY 200 stays EXACTLY 200.
        heightSpec = if (maxHeight >= 0) {
            when (MeasureSpec.getMode(heightMeasureSpec)) {
                MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
                MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(Math.min(inputHeight, this.maxHeight), MeasureSpec.AT_MOST)
                MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(Math.min(inputHeight, this.maxHeight), MeasureSpec.EXACTLY)
                else -> MeasureSpec.makeMeasureSpec(this.maxHeight, MeasureSpec.AT_MOST)
            }
        } else {
            // With no cap, the parent's spec passes through unchanged.
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
