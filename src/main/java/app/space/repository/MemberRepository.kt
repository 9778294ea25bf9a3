package app.space.repository

import module.provider.SpaceMember
import v.a.j

/**
 * Local store of space members, with a change stream typed j<Int>.
 */
interface MemberRepository {

    fun getSpaceMembers(): List<SpaceMember>

    fun saveMembers(members: List<SpaceMember>)

    fun membersChange(): j<Int>
}
