package app.base.share.model

/**
 * What auto-share watches: a subject of a kind (type) named by a number or a string id, whose new
 * assets go to the space toSpaceId.
 */
data class Subject(val toSpaceId: Long, val type: Int, val idLong: Long, val idStr: String)
