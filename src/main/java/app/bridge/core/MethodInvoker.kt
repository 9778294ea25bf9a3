/*
 * Carries a page's call to its bridge method and back. invoke converts the JSON parameters into
 * nested maps and lists, then calls the method with a context built on the bridge's web view. The
 * answer goes out through the callback when the method's completion block fires, on success or on
 * failure.
 */
package app.bridge.core

import app.bridge.core.method.CvAssetWrapper
import app.bridge.registry.core.BridgeContext
import app.bridge.web.WebContainerBridge
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel
import org.json.JSONArray
import org.json.JSONObject

/**
 * Runs a page's call of a bridge method on the call's parameters and answers the page: code 1 with
 * the method's result (its map) as data, or the method's error code and message.
 */
class MethodInvoker(
    private val bridge: WebContainerBridge,
    private val call: BridgeCall<*>,
    private val params: JSONObject,
    private val method: BridgeMethod,
    private val callback: BridgeCallback<JSONObject>
) : () -> Unit {
    override fun invoke() {
        val block = object : CompletionBlock {
            override fun onSuccess(result: XBaseResultModel?, message: String?) {
                // A null result, or a result that converts to null, makes put drop the data key,
                // so the page gets only code and msg.
                callback.respond(JSONObject().put("code", 1).put("msg", message ?: "").put("data", result?.convert()?.let { JSONObject(it) }))
            }

            override fun onFailure(code: Int, message: String?, data: XBaseResultModel?) {
                callback.respond(bridge.resultBuilder.buildError(code, message ?: "") as JSONObject)
            }
        }
        (method as CvAssetWrapper<*, *>).call(BridgeContext(bridge.webView), toMap(params), block)
    }

    private fun toMap(json: JSONObject): Map<String, Any?> =
            json.keys().asSequence().associateWith { toValue(json.opt(it)) }

    private fun toValue(value: Any?): Any? = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> (0 until value.length()).map { toValue(value.opt(it)) }
        // The org.json null marker becomes a real null, so {"a":null} reaches the method as a map
        // with a mapped to null.
        JSONObject.NULL -> null
        else -> value
    }
}
