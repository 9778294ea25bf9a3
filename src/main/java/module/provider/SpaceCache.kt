package module.provider

import app.space.repository.MemberRepository

/**
 * The members pulled from the server, kept in memory by user id and saved to the space's
 * member repository.
 */
class SpaceCache(private val memberRepository: MemberRepository) {
    val cache: MutableMap<Long, SpaceMember> = LinkedHashMap()

    fun saveMembers(members: List<SpaceMember>) {
        for (member in members) cache[member.userId] = member
        memberRepository.saveMembers(members)
    }
}
