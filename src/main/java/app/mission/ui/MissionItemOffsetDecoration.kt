/*
 * Adds bottom space under the last adapter item only, so that the item and its gap together span
 * at least itemSpacing pixels.
 */
package app.mission.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.lorriren.missionui.MissionContainer

class MissionItemOffsetDecoration(
    private val container: MissionContainer,
    private val itemSpacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == container.adapter.itemCount - 1) {
        // With a spacing of 300 and a height of 120 the gap is 180; a 400-tall item gives -100,
        // which is clamped to 0 below.
        val caculatedHeight = itemSpacing - view.height

        outRect.set(0, 0, 0, if (caculatedHeight < 0) 0 else caculatedHeight)

        }

    }
}
