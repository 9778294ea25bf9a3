package module.provider

/**
 * The members pulled from the server, kept in memory by user id.
 */
class SpaceCache {
    val cache: MutableMap<Long, SpaceMember> = LinkedHashMap()

    fun saveMembers(members: List<SpaceMember>) {
        for (member in members) cache[member.userId] = member
    }
}
