package app.share.usecase

import app.space.repository.MemberRepository
import module.provider.SpaceCache
import module.provider.SpaceMember

/**
 * The members of one space and the role of each, read from the member cache; an empty cache is
 * filled from the stored members first.
 */
class SpaceMemberState(val memberStore: SpaceCache, val memberRepository: MemberRepository) {

    /** The members who have not left the space. */
    fun members(): List<SpaceMember> = cache().values.filter { !it.deleted }

    /** A user who is not a member of the space has level 0. */
    fun memberRole(userId: Long): MemberRole =
            MemberRole(cache()[userId]?.takeUnless { it.deleted }?.level ?: 0)

    /** Drops the cached members, so the next read loads the stored ones again. */
    fun refresh(spaceId: Long) = memberStore.cache.clear()

    private fun cache(): Map<Long, SpaceMember> {
        if (memberStore.cache.isEmpty()) {
            for (member in memberRepository.getSpaceMembers()) memberStore.cache[member.userId] = member
        }
        return memberStore.cache
    }
}

/**
 * A member's level in a space: 1 member, 2 manager, 3 owner.
 */
data class MemberRole(val level: Int) {
    fun isManager(): Boolean = level >= 2
}
