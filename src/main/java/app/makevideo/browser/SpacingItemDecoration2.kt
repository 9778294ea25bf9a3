/*
 * Spaces the items of the two-column template grid.
 */
package app.makevideo.browser

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.res.color.util.DisplayUtils

class SpacingItemDecoration2(fragment: EffectPageFragment) : RecyclerView.ItemDecoration() {
    val fragment: EffectPageFragment = fragment

    /**
     * An item in span 0 gets a 16 dp left and 16 dp bottom offset. An item in any other span gets
     * an 8 dp left and 16 dp bottom offset, so two columns are 8 dp apart. The top and right
     * offsets are zero. Items whose layout params are not staggered-grid params keep whatever
     * offsets the base call set.
     */
    override fun getItemOffsets(rect: Rect, view: View, recyclerView: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(rect, view, recyclerView, state)
        val layoutParams = view.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            // First column gets the outer left margin, the second one the gap between columns
            if ((layoutParams as StaggeredGridLayoutManager.LayoutParams).spanIndex == 0) {
                rect.set(DisplayUtils.dp2px(fragment.activity, 16.0f), 0, DisplayUtils.dp2px(fragment.activity, 0.0f), DisplayUtils.dp2px(fragment.activity, 16.0f))
            } else {
                rect.set(DisplayUtils.dp2px(fragment.activity, 8.0f), 0, 0, DisplayUtils.dp2px(fragment.activity, 16.0f))
            }
        }
    }
}
