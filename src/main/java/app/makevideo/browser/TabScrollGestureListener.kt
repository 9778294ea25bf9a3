/*
 * Used by MakeVideoTabController's gesture detector and reads its pager state at tap time.
 */
package app.makevideo.browser

import android.view.GestureDetector
import android.view.MotionEvent
import cn.lorriren.standard.ui.widget.IScrollableFragment

/** Scrolls the page of the current tab back to the top on a double tap. */
class TabScrollGestureListener(controller: MakeVideoTabController) : GestureDetector.SimpleOnGestureListener() {
    val controller: MakeVideoTabController = controller

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        val pagerAdapter = controller.pagerAdapter
        if (pagerAdapter != null) {
            // Falls back to page 0 when there is no pager. Only a page that is added and not
            // detached is scrolled.
            val item = pagerAdapter.getItem(if (controller.viewPager != null) controller.viewPager!!.currentItem else 0)
            if (item is IScrollableFragment && item.isAdded && !item.isDetached) {
                item.scrollToTop()
            }
        }
        // Returns true for every double-tap event, whether or not a page was scrolled.
        return true
    }
}
