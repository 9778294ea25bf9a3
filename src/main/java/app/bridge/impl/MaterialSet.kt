/*
 * A teen-mode result whose convert gives the map {"status": status}.
 */
package app.bridge.impl

import app.bridge.methods.UpcGetTeenModeMethod
import org.json.JSONObject

class MaterialSet(
    val status: Boolean
) : UpcGetTeenModeMethod.UpcTeenModeResult {

    override fun convert(): Map<String, Any> = mapOf(
        "status" to status
    )

    override fun toJSON(): JSONObject {
        return JSONObject()
    }
}
