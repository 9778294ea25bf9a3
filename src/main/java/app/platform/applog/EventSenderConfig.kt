package app.platform.applog

/**
 * The key of the program's own event sender beside the usage log's.
 */
object EventSenderConfig {
    const val appLogKey: String = "lorriren_event"
}
