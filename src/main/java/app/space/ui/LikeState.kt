/*
 * Pairs a list of like strings with a mutable liked flag. Equality and hashing cover both.
 */
package app.space.ui

class LikeState(val likes: List<String>) {

    /**
     * This flag is mutable and part of hashCode, so changing it changes the object's hash.
     */
    var liked = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so subclass instances never compare equal.
        if (javaClass != other?.javaClass) return false

        other as LikeState

        if (likes != other.likes) return false
        if (liked != other.liked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = likes.hashCode()
        result = 31 * result + liked.hashCode()
        return result
    }

}
