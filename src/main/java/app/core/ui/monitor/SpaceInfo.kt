package app.core.ui.monitor

/** One space's state in AppLogger: alive while a page or a service holds it. */
data class SpaceInfo(val spaceId: Long, val alive: Boolean)
