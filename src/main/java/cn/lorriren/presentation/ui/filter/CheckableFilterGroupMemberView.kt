/*
 * A ConstraintLayout that works as a checkable filter tile. After inflation it finds its icon and
 * name children, adds a small check mark in the bottom-right corner, and toggles its checked state
 * on each click. setChecked restyles the background, check mark visibility, icon state and name
 * color together. setEnabled swaps the name color for a disabled color and leaves the checked
 * styling otherwise. The children exist only after onFinishInflate, so the setters that
 * dereference them need inflation to have run first.
 */
package cn.lorriren.presentation.ui.filter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res.color.util.DisplayUtils
import app.res2.Color2
import app.res2.DrawableIds
import app.res2.ViewIds
import cn.lorriren.standard.ui.widget.CheckableImageView

class CheckableFilterGroupMemberView : ConstraintLayout, Checkable {
    /**
     * Holds the state even before inflation, when the child references are still null and the
     * styling calls in setChecked reach nothing.
     */
    private var checked: Boolean = false
    private var iconView: CheckableImageView? = null
    private var nameView: TextView? = null
    private var checkMarkView: ImageView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView = findViewById(ViewIds.img_icon)
        nameView = findViewById(ViewIds.tv_name)
        this.checkMarkView = ImageView(context)
        this.checkMarkView!!.setImageResource(DrawableIds.ic_asset_filter_checked_icon)
        this.checkMarkView!!.visibility = View.INVISIBLE
        // The check mark is a square 14dp on each side, pinned to the parent's right and bottom
        // edges.
        val size = DisplayUtils.dpToPx(context, 14f)
        // constrain the check mark to the parent
        val layoutParams = LayoutParams(size, size).apply {
            rightToRight = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        }
        this.addView(this.checkMarkView, layoutParams)
        // Reapplies any state set before inflation, now that the icon, name and check mark views
        // exist.
        isChecked = checked

        setOnClickListener {
            this.toggle()
        }
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked
        iconView?.isCheckable = true
        iconView?.isChecked = checked
        if (this.checked) {
            background = resources.getDrawable(DrawableIds.bg_asset_filter_checked_item)
            checkMarkView?.visibility = View.VISIBLE
            nameView?.setTextColor(resources.getColor(Color2.colorPrimary))
        } else {
            background = resources.getDrawable(DrawableIds.bg_asset_filter_unchecked_item)
            checkMarkView?.visibility = View.INVISIBLE
            nameView?.setTextColor(resources.getColor(Color2.textColorPrimary))
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun toggle() {
        isChecked = !isChecked
    }

    /**
     * Re-enabling restores the name color that matches the checked state. The background and check
     * mark are left as they are in both branches.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        iconView?.isEnabled = enabled
        if (!isEnabled) {
            nameView?.setTextColor(resources.getColor(Color2.disabled_primary_color))
        } else {
            if (checked) {
                nameView?.setTextColor(resources.getColor(Color2.colorPrimary))
            } else {
                nameView?.setTextColor(resources.getColor(Color2.textColorPrimary))
            }
        }
    }

    /**
     * Needs onFinishInflate to have run; before that iconView is null and the !! throws. The same
     * holds for nameView in setNameRes.
     */
    fun setIconRes(iconRes: Int) {
        iconView!!.setImageResource(iconRes)
    }

    fun setNameRes(nameRes: Int) {
        nameView!!.setText(nameRes)
    }
}
