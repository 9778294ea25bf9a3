/*
 * Mutable holder of three optional JSON objects and a scene name.
 */
package app.log.model

import org.json.JSONObject

class ConfigBundle {
    var settings: JSONObject? = null
    var extras: JSONObject? = null
    var scene: String = "default"
    var defaults: JSONObject? = null
}
