package cn.lorriren.repository.persistent.space

/** One comment on a space post; replyTo is the comment it answers, if any. */
class DbSpaceComment {
    var id: Long = 0L
    var activityId: Long = 0L
    var spaceId: Long = 0L
    var creatorId: Long = 0L
    var content: String = ""
    var replyTo: Long? = null
}
