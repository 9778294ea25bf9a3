package cn.lorriren.repository.persistent.space

/** One post of a space; likes holds the ids of the users who liked it. */
class DbSpaceActivity {
    var id: Long = 0L
    var creatorId: Long = 0L
    var createdAt: Long = 0L
    var type: Int = 0
    var deleted: Boolean = false
    var tagId: Long = 0L
    var likes: List<Long> = emptyList()
    var caption: String = ""
}
