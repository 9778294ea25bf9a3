/*
 * Builds JSON error replies; for example, buildError(-2, "x") gives {"code":-2,"msg":"x"}.
 */
package app.bridge.web

import app.bridge.core.ResultBuilder
import org.json.JSONObject

class JsonResultBuilder: ResultBuilder() {
    val helper = ErrorItemsConsumer()

    override fun buildError(code: Int, message: String): Any {
        return JSONObject().apply {
            put("code", code)
            put("msg", message)
        }
    }
}
