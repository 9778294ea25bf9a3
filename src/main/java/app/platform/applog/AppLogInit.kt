package app.platform.applog

/**
 * Whether the usage log has been started in this process.
 */
object AppLogInit {
    @JvmStatic
    @Volatile
    var inited: Boolean = false
}
