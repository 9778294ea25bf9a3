package app.space.album

import app.album.model.AlbumItem
import app.util2.CommonUtils
import java.util.Comparator

class LastModifiedComparator : Comparator<AlbumItem> {
    // Latest modified first; items of type 100 and 1000 count as latest and stay on top.
    override fun compare(item1: AlbumItem, item2: AlbumItem): Int {
        // The arguments are crossed, so a time of 200 sorts before 100. MAX_VALUE keeps types 100
        // and 1000 above every real time.
        val g1 =
                if (item2.type != 100 && item2.type != 1000)
                    item2.modifiedTime
                else
                    Long.MAX_VALUE
        val g2 =
                if (item1.type != 100 && item1.type != 1000)
                    item1.modifiedTime
                else
                    Long.MAX_VALUE
        return CommonUtils.compareNullable(g1, g2)
    }
}
