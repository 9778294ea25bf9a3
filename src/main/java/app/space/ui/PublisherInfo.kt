/*
 * Holds mutable counters and flags for one publisher, with equality based on publisher, timestamp,
 * likes and checked.
 */
package app.space.ui

class PublisherInfo(val publisher: String) {
    var timestamp = 0L
    var likes = 0
    var checked = false
    var enabled = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Because the javaClass values are compared, an instance of a subclass never equals a
        // plain PublisherInfo.
        if (other == null || javaClass != other.javaClass) return false

        other as PublisherInfo

        if (publisher != other.publisher) return false
        if (timestamp != other.timestamp) return false
        if (likes != other.likes) return false
        if (checked != other.checked) return false

        // enabled plays no part in equality.
        return true
    }

    /**
     * The hash uses only some of the fields that equals compares, so objects that are equal still
     * have the same hash.
     */
    override fun hashCode(): Int {
        var result = publisher.hashCode()
        result = 31 * result + likes
        result = 31 * result + checked.hashCode()
        return result
    }

    override fun toString(): String {
        return "Info(publisher='$publisher', likes=$likes)"
    }
}
