/*
 * Converts activity comments between ActivityComment and the stored DbSpaceComment row. Each
 * direction copies id, activity id, space id, creator id, reply target and content.
 */
package cn.lorriren.repository.persistent.space

import module.provider.ActivityComment

object SpaceCommentMapper {
    fun mapToDb(activityComments: List<ActivityComment>): List<DbSpaceComment> {
        return activityComments.mapTo(mutableListOf()) {
            // The ActivityComment overload is chosen here because the element's static type
            // selects it.
            SpaceCommentMapper.map(it)
        }
    }

    fun map(activityComment: ActivityComment): DbSpaceComment {
        return DbSpaceComment().apply {
            this.id = activityComment.id
            this.activityId = activityComment.activityId
            this.spaceId = activityComment.spaceId
            this.creatorId = activityComment.creatorId
            this.replyTo = activityComment.replyTo
            this.content = activityComment.content
        }
    }

    /**
     * Named arguments let the constructor order differ from the row assignment order without
     * swapping fields.
     */
    fun map(dbSpaceComment: DbSpaceComment): ActivityComment {
        return ActivityComment(
            id = dbSpaceComment.id,
            activityId = dbSpaceComment.activityId,
            spaceId = dbSpaceComment.spaceId,
            creatorId = dbSpaceComment.creatorId,
            content = dbSpaceComment.content,
            replyTo = dbSpaceComment.replyTo
        )
    }

    /**
     * Maps each row into a new mutable list. mapToReal in SpaceActivityMapper uses this to fill an
     * activity's comments.
     */
    fun map(dbSpaceComments: List<DbSpaceComment>): List<ActivityComment> {
        return dbSpaceComments.mapTo(mutableListOf()) {
            map(it)
        }
    }

}
