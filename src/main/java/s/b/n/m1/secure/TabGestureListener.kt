/*
 * Scrolls the current tab's page to the top on a double tap, reading the adapter and the pager
 * from the given SpaceTabController.
 */
package s.b.n.m1.secure

import android.view.GestureDetector
import android.view.MotionEvent
import cn.lorriren.standard.ui.widget.IScrollableFragment

class TabGestureListener(private val controller: SpaceTabController) : GestureDetector.SimpleOnGestureListener() {
    /**
     * Does nothing until setupTabs has created the adapter, and falls back to item 0 when there is
     * no pager. Only an attached, non-detached IScrollableFragment is scrolled, and the event
     * always counts as handled.
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        controller.pagerAdapter?.apply {
            val viewPager = controller.viewPager
            val currentFragment = getItem(viewPager?.currentItem ?: 0)
            if (currentFragment != null && currentFragment is IScrollableFragment && currentFragment.isAdded && !currentFragment.isDetached) {
                currentFragment.scrollToTop()
            }
        }
        return true
    }
}
