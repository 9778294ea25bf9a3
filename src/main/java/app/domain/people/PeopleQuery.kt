package app.domain.people

import app.space.SpaceContext

/**
 * Which persons of a space to list: by mark state (null: recognised ones), by least count, by
 * marked or not (null: both).
 */
class PeopleQuery(val spaceContext: SpaceContext) {
    var markState: Int? = null
    var threshold: Int = 0
    var flag: Boolean? = null
    var pinYinAsc: Int = 0
}
