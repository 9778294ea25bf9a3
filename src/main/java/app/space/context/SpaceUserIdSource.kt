package app.space.context

/** Hands the spaces the id of the signed-in user. */
interface SpaceUserIdSource {
    fun getUserId(): String
}
