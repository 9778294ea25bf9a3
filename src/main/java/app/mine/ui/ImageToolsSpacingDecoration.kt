/*
 * Insets items of the two-column image-tools grid with 17dp on the left, 2dp on top and 20dp
 * below; the even and odd branches give the same offsets, since 0dp and 0 px are both zero.
 */
package app.mine.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils

class ImageToolsSpacingDecoration(private val fragment: MyToolsImageFragment) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // Even adapter positions (0, 2, 4...) take the first branch, while a detached view reports
        // -1 and lands in the else branch.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.set(
                DisplayUtils.dpToPx(fragment.activity, 17f),
                DisplayUtils.dpToPx(fragment.activity, 2f),
                DisplayUtils.dpToPx(fragment.activity, 0f),
                DisplayUtils.dpToPx(fragment.activity, 20f)
            )
        } else {
            outRect.set(
                DisplayUtils.dpToPx(fragment.activity, 17f),
                DisplayUtils.dpToPx(fragment.activity, 2f),
                0,
                DisplayUtils.dpToPx(fragment.activity, 20f)
            )

        }
    }

}
