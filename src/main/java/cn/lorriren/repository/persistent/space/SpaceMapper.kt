/*
 * Converts spaces between Space2 and the stored DbSpace row. Most fields copy across unchanged.
 * previewAssets is stored as a JSON string and parsed back into a list of Long ids. quota is
 * written as a fixed value that the reverse mapping never reads.
 */
package cn.lorriren.repository.persistent.space

import module.provider.Space2
import app.util3.JsonUtils
import com.google.gson.reflect.TypeToken

object SpaceMapper {
    fun mapToDb(spaces: List<Space2>): List<DbSpace> {
        return spaces.mapTo(mutableListOf()) {
            // return@mapTo returns the mapped row from the lambda, not from mapToDb.
            return@mapTo SpaceMapper.map(it)
        }
    }

    fun map(space: Space2): DbSpace {
        return DbSpace().apply {
            this.id = space.id
            this.ownerId = space.ownerId
            this.name = space.name
            this.nickName = space.nickName
            this.level = space.level
            this.type = space.type
            this.avatarUrl = space.avatarUrl
            this.createdAt = space.createdAt
            this.deleted = space.deleted
            this.members = space.members
            this.assetsSize = space.assetsSize
            this.pin = space.pin
            this.pinAt = space.pinAt
            this.mute = space.mute
            this.unread = space.unread
            this.unreadAll = space.unreadAll
            // Every row gets -1L here, whatever the Space2 holds, and map(DbSpace) passes no quota
            // to Space2.
            this.quota = -1L
            this.usage = space.usage
            this.updateTime = space.updateTime
            this.permissionAddActivity = space.permissionAddActivity
            this.joinApplyPermission = space.joinApplyPermission
            // Serializes the id list to JSON text, so ids 3 and 5 are stored as "[3,5]".
            this.previewAssets = JsonUtils.toJson(space.previewAssets)
        }
    }

    fun map(dbSpaces: List<DbSpace>): List<Space2> {
        return dbSpaces.mapTo(mutableListOf()) { map(it) }
    }

    fun map(dbSpace: DbSpace): Space2 {
        // previewAssets is parsed with a List<Long> type token, so "[3,5]" comes back as
        // listOf(3L, 5L). If the parser returns null, the space gets an empty list instead.
        return Space2(
            id = dbSpace.id,
            ownerId = dbSpace.ownerId,
            name = dbSpace.name,
            nickName = dbSpace.nickName,
            level = dbSpace.level,
            type = dbSpace.type,
            avatarUrl = dbSpace.avatarUrl,
            createdAt = dbSpace.createdAt,
            deleted = dbSpace.deleted,
            pin = dbSpace.pin,
            pinAt = dbSpace.pinAt,
            mute = dbSpace.mute,
            members = dbSpace.members,
            assetsSize = dbSpace.assetsSize,
            unread = dbSpace.unread,
            unreadAll = dbSpace.unreadAll,
            usage = dbSpace.usage,
            updateTime = dbSpace.updateTime,
            permissionAddActivity = dbSpace.permissionAddActivity,
            joinApplyPermission = dbSpace.joinApplyPermission,
            previewAssets = JsonUtils.fromJson<List<Long>>(dbSpace.previewAssets, object : TypeToken<List<Long>>() {}.type)
                ?: emptyList()
        )
    }

}
