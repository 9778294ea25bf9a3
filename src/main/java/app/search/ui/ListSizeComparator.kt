package app.search.ui

import app.util3.CommonUtils

// Orders lists by size, largest first.
internal class ListSizeComparator : Comparator<List<*>> {
    override fun compare(o1: List<*>, o2: List<*>): Int {
        // o2 is passed first, and this swap gives the descending order.
        return CommonUtils.compareNullable(o2.size, o1.size)
    }
}
