package app.gallery.common.monitor

/** The kind under which a usage event goes to Monitor.logEvent. */
enum class MonitorType {
    /** The user browsed the photo grids for more than two thirds of a screen. */
    BROWSE
}
