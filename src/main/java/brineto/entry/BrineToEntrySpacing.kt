/*
 * Adds only bottom spacing below each entry row, and gives the last row a larger gap than the
 * rest.
 */
package brineto.entry

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util2.z_2

class BrineToEntrySpacing(val fragment: BrineToEntryFragment) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        rect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(rect, view, parent, state)
        // With five items, index 4 gets the 40f gap and indices 0 to 3 get 16f. A detached view
        // reports -1, which matches only when the adapter is empty.
        val index = parent.getChildAdapterPosition(view)
        // The last item gets a larger bottom gap
        if (index == fragment.adapter.itemCount - 1) {
            rect.set(0,0,0, z_2.b(fragment.context, 40f))
        } else {
            rect.set(0, 0, 0, z_2.b(fragment.context, 16f))
        }
    }
}
