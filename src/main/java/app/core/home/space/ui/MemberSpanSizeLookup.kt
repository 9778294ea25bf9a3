package app.core.home.space.ui

import android.app.Activity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.ResourceIds

/**
 * Each member tile takes one cell of the grid; the "more" entry (item type 3) takes a whole row.
 */
class MemberSpanSizeLookup(private val activity: Activity) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val list = activity.findViewById<RecyclerView>(ResourceIds.rv_member_list)
        if (list.adapter?.getItemViewType(position) != 3) return 1
        return (list.layoutManager as GridLayoutManager).spanCount
    }
}
