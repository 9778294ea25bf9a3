/*
 * Lays out the two-column intelligent-creation grid: every cell gets 17dp on the left, 2dp on top,
 * no right inset and 20dp below, converted to pixels through the owning fragment's activity.
 */
package app.mine.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import lorriren.common.util.DensityUtils

class CreationItemDecoration(private val owner: IntelligentCreationFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Kotlin's indexed assignment calls Rect.set(left, top, right, bottom). Both branches give
        // the same insets, and a view with no adapter position (-1) gives -1 % 2 = -1 and takes
        // the else branch.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect[DensityUtils.dpToPx(
                owner.activity, 17f
            ), DensityUtils.dpToPx(
                owner.activity, 2f
            ), DensityUtils.dpToPx(
                owner.activity, 0f
            )] =
                DensityUtils.dpToPx(
                    owner.activity, 20f
                )
        } else {
            outRect[DensityUtils.dpToPx(
                owner.activity, 17f
            ), DensityUtils.dpToPx(
                owner.activity, 2f
            ), 0] =
                DensityUtils.dpToPx(
                    owner.activity, 20f
                )
        }
    }
}
