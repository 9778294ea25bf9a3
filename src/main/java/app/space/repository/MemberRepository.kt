package app.space.repository

import module.provider.SpaceMember
import io.reactivex.Flowable

/**
 * Local store of space members, with a change stream typed Flowable<Int>.
 */
interface MemberRepository {

    fun getSpaceMembers(): List<SpaceMember>

    fun saveMembers(members: List<SpaceMember>)

    fun membersChange(): Flowable<Int>
}
