package app.domain.people

import cn.lorriren.domain.core.entity.AssetEntry

/**
 * A person found in a space's photos: a face cluster (type 0) or a marked person (type 1), with
 * the user's mark when there is one.
 */
class Person(val type: Int, val tagId: Long, val count: Int, var people: People? = null, val own: Boolean = true,
             private val cover: AssetEntry? = null) {
    /** The name the user gave, or null while unnamed. */
    fun name(): String? = people?.name

    /** A photo of the person (one carrying its tag), shown when the mark has no cover of its own. */
    fun coverAsset(): AssetEntry? = cover

    val isHidden: Boolean
        get() = people?.markState == MarkOperation.STATE_HIDDEN

    /** Where the person ranks in the list: by its number of photos. */
    val sortIndex: Int
        get() = count

    fun id(): Long = people?.id ?: tagId

    fun isMarked(): Boolean = people != null

    fun isRecognized(): Boolean = type == 1 || count > 0

    fun isOwn(): Boolean = own

    fun canHide(): Boolean = people?.markState != MarkOperation.STATE_HIDDEN

    fun tagIds(): List<Long> = people?.tagIds ?: listOf(tagId)
}
