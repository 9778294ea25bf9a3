/*
 * Spaces the cards of the host's main list with 16dp on the left, top and right of every card, and
 * a bottom gap only under the last one.
 */
package app.clean.similar

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils

class PageSpacingDecoration(private val host: SimilarCleanFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The last position is found from the host adapter's count: with 5 cards, position 4 gets
        // an 83dp bottom gap and positions 0 to 3 get 0.
        when (parent.getChildAdapterPosition(view)) {
            host.adapter.itemCount - 1 ->
                outRect[DisplayUtils.dp2px(host.context, 16f), DisplayUtils.dp2px(host.context, 16f), DisplayUtils.dp2px(host.context, 16f)] = DisplayUtils.dp2px(host.context, 83f)
            else ->
                outRect[DisplayUtils.dp2px(host.context, 16f), DisplayUtils.dp2px(host.context, 16f), DisplayUtils.dp2px(host.context, 16f)] = DisplayUtils.dp2px(host.context, 0f)
        }
    }
}
