package app.events

import app.util3.Logger2
import org.json.JSONObject

/** The event listeners that the program registers with [Monitor]. */
object EventListeners {
    /** A listener that writes each event it is handed to the log, and an unreachable path as a warning. */
    @JvmStatic
    fun create(): EventListener = object : EventListener {
        override fun onEvent(event: String, params: JSONObject) {
            Logger2.info("EventListener", "$event $params")
        }

        override fun ensureNotReachHere(msg: String) {
            Logger2.warn("EventListener", "reached: $msg")
        }

        override fun onTrackEvent(event: String, props: JSONObject, utcTime: JSONObject) {
            Logger2.info("EventListener", "$event $props $utcTime")
        }
    }
}
