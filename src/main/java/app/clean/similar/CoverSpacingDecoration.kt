/*
 * Adds a fixed gap after each cover in a card's horizontal cover list.
 */
package app.clean.similar

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils

class CoverSpacingDecoration(private val holder: SimilarAdapter.CardViewHolder) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Rect's set operator takes left, top, right and bottom, so each cover gets only a 9dp
        // right gap, converted to pixels with the holder's context.
        outRect[0, 0, DisplayUtils.dpToPx(holder.itemView.context, 9f)] = 0
    }
}
