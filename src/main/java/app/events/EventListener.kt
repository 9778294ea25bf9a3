/*
 * Receives named events with JSON parameters, and tracked events with properties and a separate
 * time object.
 */
package app.events

import org.json.JSONObject

interface EventListener {
    fun onEvent(event: String, params: JSONObject)

    fun ensureNotReachHere(msg: String)
    fun onTrackEvent(event: String, props: JSONObject, utcTime: JSONObject)
}
