/*
 * Mutable log entry with a tag that has a default, plus an optional message and throwable.
 */
package app.log.model

class LogRecord {
    var tag: String = "RulerLog"

    var message: String? = null
    var throwable: Throwable? = null
}
