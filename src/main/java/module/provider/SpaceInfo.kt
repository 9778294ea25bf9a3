package module.provider

/**
 * The current user's level in a space; -1 when the space is unknown.
 */
data class SpaceInfo(val level: Int)
