package app.space.album

import app.album.model.AlbumItem
import app.util2.CommonUtils
import java.util.Comparator

class CreatedAtComparator : Comparator<AlbumItem> {
    // Newest first; items of type 100 and 1000 count as newest and stay on top.
    override fun compare(item1: AlbumItem, item2: AlbumItem): Int {
        // The arguments are crossed, item2's time before item1's, so later times sort first.
        // MAX_VALUE ranks types 100 and 1000 above any real time.
        val g1 =
                if (item2.type != 100 && item2.type != 1000)
                    item2.createdTime
                else
                    Long.MAX_VALUE
        val g2 =
                if (item1.type != 100 && item1.type != 1000)
                    item1.createdTime
                else
                    Long.MAX_VALUE
        return CommonUtils.compareNullable(g1, g2)
    }
}
