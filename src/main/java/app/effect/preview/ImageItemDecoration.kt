/*
 * Gives every RecyclerView item the same margins, converted from dp to pixels through the
 * activity. The even and odd branches produce identical rectangles: 17dp left, 2dp top, 0 right
 * and 14dp bottom. They differ only in whether the zero right margin goes through dpToPx or is
 * written directly.
 */
package app.effect.preview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.res.color.util.DisplayUtils
import cn.lorriren.inspirecreativity.ui.image.EffectImageMoreActivity

class ImageItemDecoration(private val activity: EffectImageMoreActivity) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // For a view being removed this can be NO_POSITION (-1). Since -1 % 2 is -1 in Kotlin,
        // such a view takes the else branch.
        val itemPosition = parent.getChildAdapterPosition(view)

        if (itemPosition % 2 == 0) {
            outRect.set(
                DisplayUtils.dpToPx(activity, 17f), // 左边距
                DisplayUtils.dpToPx(activity, 2f), // 上边距
                DisplayUtils.dpToPx(activity, 0f), // 右边距
                DisplayUtils.dpToPx(activity, 14f) // 下边距
            )
        } else {
            outRect.set(
                DisplayUtils.dpToPx(activity, 17f), // 左边距
                DisplayUtils.dpToPx(activity, 2f), // 上边距
                0, // 右边距
                DisplayUtils.dpToPx(activity, 14f) // 下边距
            )
        }

    }
}
