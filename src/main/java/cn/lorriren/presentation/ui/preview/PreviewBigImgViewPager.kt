package cn.lorriren.presentation.ui.preview

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The preview's pager, whose pages are [PreviewBigImgView]s.
 */
class PreviewBigImgViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /** The attached page at the current item, or null while that page is not laid out yet. */
    val currentView: PreviewBigImgView?
        get() {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                if (child is PreviewBigImgView && child.getPosition() == currentItem) {
                    return child
                }
            }
            return null
        }
}
