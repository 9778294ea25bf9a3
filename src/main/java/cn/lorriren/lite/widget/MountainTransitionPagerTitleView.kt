package cn.lorriren.lite.widget

import android.content.Context
import android.util.TypedValue
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * A tab title that takes the selected colour and text size while its tab is selected, and the
 * normal colour and the deselected size otherwise (sizes in sp; 0 keeps the current size).
 */
class MountainTransitionPagerTitleView(context: Context?) : SimplePagerTitleView(context) {
    private var selectedTextSize = 0f
    private var deselectedTextSize = 0f

    fun setSelectedTextSize(size: Float) {
        selectedTextSize = size
    }

    fun setDeSelectedTextSize(size: Float) {
        deselectedTextSize = size
    }

    override fun onSelected(index: Int, totalCount: Int) {
        super.onSelected(index, totalCount)
        if (selectedTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        super.onDeselected(index, totalCount)
        if (deselectedTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, deselectedTextSize)
    }
}
