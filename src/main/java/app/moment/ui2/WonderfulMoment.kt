/*
 * Pairs a title with a moment entry; equals and hashCode use both fields, so unlike MemoryMoment
 * the entry itself decides equality.
 */
package app.moment.ui2

import app.moment.importer.MomentEntry

data class WonderfulMoment(
    val title: String,
    val momentEntry: MomentEntry
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as WonderfulMoment
        if (title != other.title) return false
        if (momentEntry != other.momentEntry) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + momentEntry.hashCode()
        return result
    }
}
