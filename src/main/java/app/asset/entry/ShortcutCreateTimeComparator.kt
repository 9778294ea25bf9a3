package app.asset.entry

import app.main.util.CommonUtils
import cn.lorriren.domain.core.entity.Shortcut

class ShortcutCreateTimeComparator<T> : Comparator<Shortcut> {
    override fun compare(o1: Shortcut, o2: Shortcut): Int {
        // The arguments are swapped, so later create times sort first. Null handling is left to
        // compareNullable.
        return CommonUtils.compareNullable(o2.createTime, o1.createTime)
    }

}
