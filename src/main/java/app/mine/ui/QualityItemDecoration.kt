/*
 * Lays out the two-column image-quality grid: each cell gets 17dp on the left, nothing on top or
 * right, and 26dp below, in pixels derived from the owning fragment's activity.
 */
package app.mine.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lorriren.common.util.DensityUtils

class QualityItemDecoration(private val owner: IntelligentCreationFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The indexed assignment calls Rect.set(left, top, right, bottom). Even and odd positions
        // receive the same insets, and a detached view (position -1) falls into the else branch.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect[DensityUtils.dpToPx(
                owner.activity, 17f
            ), DensityUtils.dpToPx(owner.activity, 0f), DensityUtils.dpToPx(
                owner.activity, 0f
            )] =
                DensityUtils.dpToPx(
                    owner.activity, 26f
                )
        } else {
            outRect[DensityUtils.dpToPx(
                owner.activity, 17f
            ), DensityUtils.dpToPx(
                owner.activity, 0f
            ), 0] =
                DensityUtils.dpToPx(
                    owner.activity, 26f
                )
        }
    }
}
