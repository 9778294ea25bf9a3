/*
 * Result for a failed password change. convert() maps "status" to the Boolean passed in, the same
 * shape as SetPasswordSuccessResult.
 */
package app.bridge.impl

import app.bridge.methods.SetTeenModeMethod
import org.json.JSONObject

class SetPasswordFailureResult(
    val status: Boolean
) : SetTeenModeMethod.SetTeenModeResult {

    override fun convert(): Map<String, Any> = mapOf(
        "status" to status
    )

    override fun toJSON(): JSONObject {
        return JSONObject()
    }
}
