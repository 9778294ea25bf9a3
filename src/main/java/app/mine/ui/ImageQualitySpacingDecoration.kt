/*
 * Insets items of the two-column image-quality grid so that every item gets 17dp on the left and
 * 26dp below, with no top or right inset.
 */
package app.mine.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils

class ImageQualitySpacingDecoration(private val fragment: MyToolsImageFragment) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // getChildAdapterPosition returns -1 for a view no longer in the adapter, and -1 % 2 is -1
        // in Kotlin, so such a view takes the else branch.
        val columnIndex = parent.getChildAdapterPosition(view) % 2;

        if (columnIndex == 0) {
            outRect.set(
                DisplayUtils.dpToPx(fragment.activity, 17f),
                DisplayUtils.dpToPx(fragment.activity, 0f),
                DisplayUtils.dpToPx(fragment.activity, 0f),
                DisplayUtils.dpToPx(fragment.activity, 26f)
            )
        } else {
            outRect.set(
                DisplayUtils.dpToPx(fragment.activity, 17f),
                DisplayUtils.dpToPx(fragment.activity, 0f),
                0,
                DisplayUtils.dpToPx(fragment.activity, 26f)
            )

        }
    }
}
