/*
 * Shared mutable init start time in milliseconds, zero until assigned.
 */
package app.rules.engine

object SyncTimer {
    var initStartMillis: Long = 0
}
