package app.domain.people

import cn.lorriren.domain.people.entity.ClusterCenter

/**
 * The mark a user put on a recognised person: name, cover, state, the tags it joins and the centers
 * of its face clusters.
 */
data class People @JvmOverloads constructor(
    val id: Long,
    val name: String?,
    val cover: String?,
    val markState: Int,
    val tagIds: List<Long>,
    val isDefaultMark: Boolean = false,
    val clusterCenters: List<ClusterCenter> = emptyList()
) {
    var role: PersonRole = PersonRole.Unknown

    fun isDefault(): Boolean = isDefaultMark

    companion object {
        /** A new mark over [person]'s tag, with a fresh id. */
        @JvmStatic
        @JvmOverloads
        fun create(person: Person, name: String?, relation: PersonRole?, cover: String?, markState: Int = 0): People =
            People(System.currentTimeMillis(), name ?: relation?.label, cover, markState, listOf(person.id()))
                .also { it.role = relation ?: PersonRole.Unknown }
    }
}
