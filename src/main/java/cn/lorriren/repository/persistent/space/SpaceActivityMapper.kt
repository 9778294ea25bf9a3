/*
 * Converts space activities between SpaceActivity and the stored DbSpaceActivity row. On
 * SpaceActivity, likes, caption and comments are set through its update methods rather than by
 * direct assignment. Only mapToReal attaches comments, taking them from a DbRealActivity that
 * pairs an activity row with its comment rows. The plain map overloads neither write nor read
 * comments.
 */
package cn.lorriren.repository.persistent.space

import module.provider.SpaceActivity

object SpaceActivityMapper {
    fun mapToReal(dbRealActivities: List<cn.lorriren.repository.persistent.space.DbRealActivity>): List<SpaceActivity> {
        return dbRealActivities.map {
            val dbSpaceActivity = it.dbSpaceActivity
            // The return@map label ends the lambda for this element only, not mapToReal itself.
            return@map SpaceActivity(
                id = dbSpaceActivity.id,
                creatorId = dbSpaceActivity.creatorId,
                createdAt = dbSpaceActivity.createdAt,
                type = dbSpaceActivity.type
            ).apply {
                this.tagId = dbSpaceActivity.tagId
                this.deleted = dbSpaceActivity.deleted
                this.updateLikes(dbSpaceActivity.likes)
                this.updateCaption(dbSpaceActivity.caption)
                // Comments come from the comment rows held next to this activity row, each
                // converted by SpaceCommentMapper.
                this.updateComments(SpaceCommentMapper.map(it.dbSpaceComments))
            }
        }
    }

    fun mapToDb(spaceActivities: List<SpaceActivity>): List<cn.lorriren.repository.persistent.space.DbSpaceActivity> {
        return spaceActivities.mapTo(mutableListOf()) {
            SpaceActivityMapper.map(it)
        }
    }

    /**
     * Writes the scalar fields only. Nothing from the activity's comments is copied into the row
     * here.
     */
    fun map(spaceActivity: SpaceActivity): cn.lorriren.repository.persistent.space.DbSpaceActivity {
        return cn.lorriren.repository.persistent.space.DbSpaceActivity().apply {
            this.id = spaceActivity.id
            this.creatorId = spaceActivity.creatorId
            this.createdAt = spaceActivity.createdAt
            this.type = spaceActivity.type
            this.deleted = spaceActivity.deleted
            this.tagId = spaceActivity.tagId
            this.likes = spaceActivity.likes
            this.caption = spaceActivity.caption
        }
    }

    /**
     * Handles fields the same way as mapToReal but without comments, so the result carries only
     * what the activity row itself holds.
     */
    fun map(dbSpaceActivity: cn.lorriren.repository.persistent.space.DbSpaceActivity): SpaceActivity {
        return SpaceActivity(
            id = dbSpaceActivity.id,
            creatorId = dbSpaceActivity.creatorId,
            createdAt = dbSpaceActivity.createdAt,
            type = dbSpaceActivity.type
        ).apply {
            this.tagId = dbSpaceActivity.tagId
            this.deleted = dbSpaceActivity.deleted
            this.updateLikes(dbSpaceActivity.likes)
            this.updateCaption(dbSpaceActivity.caption)
        }
    }

    fun map(dbSpaceActivities: List<cn.lorriren.repository.persistent.space.DbSpaceActivity>): List<SpaceActivity> {
        return dbSpaceActivities.mapTo(mutableListOf()) {
            map(it)
        }
    }

}
