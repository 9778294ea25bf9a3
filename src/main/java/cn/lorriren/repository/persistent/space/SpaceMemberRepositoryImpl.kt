package cn.lorriren.repository.persistent.space

import app.space.repository.MemberRepository
import cn.lorriren.repository.persistent.SpaceDatabase
import io.reactivex.Flowable
import module.provider.SpaceMember

/**
 * The members of a space in its database. Saving a member again replaces the row of its user id.
 */
class SpaceMemberRepositoryImpl(private val db: SpaceDatabase) : MemberRepository {

    override fun getSpaceMembers(): List<SpaceMember> = SpaceMemberMapper.map(db.spaceMemberDao().getAll())

    override fun saveMembers(members: List<SpaceMember>) = db.spaceMemberDao().insertAll(SpaceMemberMapper.mapToDb(members))

    override fun membersChange(): Flowable<Int> = db.spaceMemberDao().memberChange()
}
