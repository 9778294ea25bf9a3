package app.photo.moment.domain.sort

import app.moment.importer.Moment

/** An order of the moments of one priority, named by the template set's order_by. */
enum class MomentSortType(val typeName: String, val comparator: Comparator<Moment>) {
    /** Newest found first. */
    MOMENT_CREATION_DESC("moment_creation_desc", Comparator { a, b -> b.createTime.compareTo(a.createTime) })
}
