package cn.lorriren.repository.persistent

/** One subject (a person or album, by id) whose new assets are shared to the space toSpaceId. */
class DbAutoShareSubject {
    var toSpaceId: Long = 0L
    var type: Int = 0
    var idLong: Long = 0L
    var idStr: String = ""
}
