/*
 * Holds mutable process-wide settings with placeholder defaults: empty strings, false, zero
 * timestamps and status -1.
 */
package timon.settings

object Settings2 {
    var appVersion : String = ""
    var channel : String = ""
    var enabled : Boolean = false
    var startTime : Long = 0L
    var lastUpdate : Long = 0L
    var token : String = ""
    var emptyStringProvider: () -> String = { "" }
    var status = -1
}
