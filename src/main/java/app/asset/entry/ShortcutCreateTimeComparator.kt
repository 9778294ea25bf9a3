/*
 * Orders shortcuts by createTime, reversing compareNullable's order by passing o2 before o1.
 */
package app.asset.entry

import app.util2.CommonUtils
import cn.lorriren.domain.core.entity.Shortcut

class ShortcutCreateTimeComparator : Comparator<Shortcut> {
    override fun compare(o1: Shortcut, o2: Shortcut): Int {
        return CommonUtils.compareNullable(o2.createTime, o1.createTime)
    }

}
