package app.domain.people

/**
 * A person found in a space's photos: a face cluster (type 0) or a marked person (type 1), with
 * the user's mark when there is one.
 */
class Person(val type: Int, val tagId: Long, val count: Int, var people: People? = null, val own: Boolean = true) {
    fun id(): Long = people?.id ?: tagId

    fun isMarked(): Boolean = people != null

    fun isRecognized(): Boolean = type == 1 || count > 0

    fun isOwn(): Boolean = own

    fun canHide(): Boolean = people?.markState != MarkOperation.STATE_HIDDEN

    fun tagIds(): List<Long> = people?.tagIds ?: listOf(tagId)
}
