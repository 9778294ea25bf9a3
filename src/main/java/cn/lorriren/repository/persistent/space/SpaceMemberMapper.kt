/*
 * Converts between SpaceMember and DbSpaceMember, either one item at a time or as lists, where
 * each list overload maps every element through the matching single-item map.
 */
package cn.lorriren.repository.persistent.space

import module.provider.SpaceMember

object SpaceMemberMapper {
    /**
     * A separate name is needed because an overload map(List<SpaceMember>) would clash with
     * map(List<DbSpaceMember>) after type erasure.
     */
    fun mapToDb(spaceMembers: List<SpaceMember>): List<DbSpaceMember> {
        return spaceMembers.map {
            map(it)
        }
    }

    /**
     * Starts from a new DbSpaceMember and copies the seven fields by name; any field not set here
     * keeps DbSpaceMember's default.
     */
    fun map(spaceMember: SpaceMember): DbSpaceMember {
        val dbSpaceMember = DbSpaceMember()
        dbSpaceMember.userId = spaceMember.userId
        dbSpaceMember.nickname = spaceMember.nickname
        dbSpaceMember.level = spaceMember.level
        dbSpaceMember.createAt = spaceMember.createAt
        dbSpaceMember.avatarFid = spaceMember.avatarFid
        dbSpaceMember.deleted = spaceMember.deleted
        dbSpaceMember.membership = spaceMember.membership
        return dbSpaceMember
    }

    fun map(dbSpaceMembers: List<DbSpaceMember>): List<SpaceMember> {
        return dbSpaceMembers.map {
            map(it)
        }
    }

    /**
     * The arguments are positional, so their order has to follow SpaceMember's constructor; here
     * avatarFid comes before createAt.
     */
    fun map(dbSpaceMember: DbSpaceMember): SpaceMember {
        return SpaceMember(
                dbSpaceMember.userId,
                dbSpaceMember.nickname,
                dbSpaceMember.level,
                dbSpaceMember.avatarFid,
                dbSpaceMember.createAt,
                dbSpaceMember.deleted,
                dbSpaceMember.membership
        )
    }
}
