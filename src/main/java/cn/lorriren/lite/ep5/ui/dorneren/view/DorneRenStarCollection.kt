/*
 * Favourite toggle. A click anywhere on the layout flips the checkable icon through setStarStatus,
 * updates the label, then reports the new state to the listener. Callers can call setStarStatus
 * directly to set the state without notifying the listener.
 */
package cn.lorriren.lite.ep5.ui.dorneren.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import cn.lorriren.standard.ui.widget.CheckableImageView
import tc.lorriren.R

class DorneRenStarCollection : LinearLayout {
    private val starIcon: CheckableImageView
    private val starText: TextView

    private var onCheckStarListener: OnCheckStarListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_fast_arrange_star_collection, this)
        starIcon = view.findViewById(R.id.ig_star_collection)
        starText = view.findViewById(R.id.tv_star_collection)

        // The listener is called after setStarStatus and reads the icon's state back, so it gets
        // the state just shown.
        setOnClickListener {
            setStarStatus(!starIcon.isChecked)
            onCheckStarListener?.onStarChecked(starIcon.isChecked)
        }
    }

    fun setOnCheckStar(onCheckStarListener: OnCheckStarListener) {
        this.onCheckStarListener = onCheckStarListener
    }

    /**
     * The label is chosen from the icon's checked state after the assignment, keeping the text and
     * the icon in step.
     */
    fun setStarStatus(checked: Boolean) {
        starIcon.isChecked = checked
        if (starIcon.isChecked) {
            starText.text = "已收藏"
        } else {
            starText.text = "收藏"
        }
    }

    interface OnCheckStarListener {
        fun onStarChecked(checked: Boolean)
    }
}
