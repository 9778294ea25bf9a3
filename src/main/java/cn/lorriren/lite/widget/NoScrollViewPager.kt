/*
 * Gates swiping on one flag, which both touch handlers check before they delegate to ViewPager.
 */
package cn.lorriren.lite.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be switched off; pages still change through setCurrentItem.
 */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    /**
     * Starts true, so the pager swipes like a plain ViewPager until it is switched off.
     */
    private var scrollable = true

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    /**
     * With the flag off, the && short-circuits and returns false without calling super, so the
     * pager never takes the gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        scrollable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = scrollable && super.onTouchEvent(ev)
}
