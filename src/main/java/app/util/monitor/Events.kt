package app.util.monitor

/**
 * The kinds of the start's usage events (Monitor.logEvent's first argument).
 */
enum class Events {
    enter
}
