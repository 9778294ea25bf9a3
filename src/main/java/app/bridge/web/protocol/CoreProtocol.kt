/*
 * Turns a page's JSON message into a call and wraps each answer in a script that passes it back
 * under that message's callback id.
 */
package app.bridge.web.protocol

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.bridge.web.AbstractWebBridge
import app.bridge.web.WebBridgeCall
import org.json.JSONObject
import java.util.Collections
import java.util.WeakHashMap

/**
 * The page's script calls `window.<name>.call(message)` with a JSON message
 * `{"method": "app.fetch", "params": {...}, "callbackId": "c1"}`; the answer comes back as
 * `window.<name>.onResult("c1", {code, msg, data})`.
 */
open class CoreProtocol(private val name: String = "lorrirenBridge") : AbstractWebBridge() {
    /**
     * The map holds its calls weakly, so a call that is never answered does not keep its entry
     * alive; it is synchronized because the page's script thread writes it.
     */
    private val callbackIds = Collections.synchronizedMap(WeakHashMap<WebBridgeCall, String>())

    @SuppressLint("JavascriptInterface")
    override fun bindWebView(view: WebView) {
        // Makes this object visible to the page's script as window.<name>.
        view.addJavascriptInterface(this, name)
    }

    @JavascriptInterface
    fun call(message: String?) = invoke(message)

    override fun parseCall(msg: String): WebBridgeCall {
        val json = JSONObject(msg)
        // A missing method gives an empty name, missing params give an empty object, and an
        // unknown page url gives an empty string.
        val call = WebBridgeCall(json.optString("method"), json.optJSONObject("params") ?: JSONObject(), getWebViewUrl() ?: "")
        call.namespace = namespace
        // A message without a callbackId stores an empty id.
        callbackIds[call] = json.optString("callbackId")
        return call
    }

    /**
     * remove drops the entry as it is read, so a second answer for the same call carries an empty
     * id. quote makes the id a script string literal.
     */
    override fun buildResponse(call: WebBridgeCall, data: JSONObject): String =
            "window.$name && window.$name.onResult(${JSONObject.quote(callbackIds.remove(call) ?: "")}, $data)"
}
