/*
 * Starts playback on the template preview activity when the pager settles on a page other than the
 * one it is already playing, and records the page when a drag begins.
 */
package app.template.preview

import androidx.viewpager2.widget.ViewPager2
import cn.lorriren.inspirecreativity.ui.template.TemplatePreviewActivity

class PreviewPageListener(
    private val activity: TemplatePreviewActivity
) : ViewPager2.OnPageChangeCallback() {
    private var mCurrentPage = 0

    override fun onPageSelected(position: Int) {
        // Skips the page the activity already treats as current, so selecting it again doesn't
        // restart playback.
        if (position == activity.currentPosition) {
            return
        }
        // Posting defers startPlay until after this callback returns and runs it on the pager's UI
        // thread.
        activity.mViewPager.post { scrollPreviewTo(activity, position) }
    }

    private fun scrollPreviewTo(activity: TemplatePreviewActivity, position: Int) {
        activity.startPlay(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            // Holds the page shown at the start of each drag.
            mCurrentPage = activity.mViewPager.currentItem
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (position == mCurrentPage) {
        }
    }

}
