/*
 * Holds a titled moment with its cover asset; equals and hashCode use only title and cover, so two
 * instances that differ only in momentEntry count as equal.
 */
package app.moment.ui2

import app.moment.importer.MomentEntry
import cn.lorriren.domain.core.entity.AssetEntry

data class MemoryMoment(val title: String, val momentEntry: MomentEntry, val cover: AssetEntry) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MemoryMoment
        return title == other.title && cover == other.cover
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + cover.hashCode()
        return result
    }
}
