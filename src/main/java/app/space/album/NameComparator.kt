package app.space.album

import app.album.model.AlbumItem
import app.util2.CommonUtils
import com.github.promeg.pinyinhelper.Pinyin
import java.util.Comparator

class NameComparator : Comparator<AlbumItem> {
    // Ascending by converted name; items of type 100 and 1000 compare as "" and stay on top.
    override fun compare(item1: AlbumItem, item2: AlbumItem): Int {
        // "" is the least string, so both pinned types sort before any converted name, and two
        // pinned items tie.
        val aName = if (item1.type != 100 && item1.type != 1000)
            Pinyin.toPinyin(item1.name, ",")
        else ""
        val bName = if (item2.type != 100 && item2.type != 1000)
            Pinyin.toPinyin(item2.name, ",")
        else ""
        return CommonUtils.compareNullable(aName, bName)
    }
}
