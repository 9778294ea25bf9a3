/*
 * Ties a WebView to a bridge container and holds its web handlers, its JSON result builder and its
 * engine.
 */
package app.bridge.web

import android.content.Context
import android.webkit.WebView
import app.bridge.core.BridgeContainer
import app.bridge.core.JsEventDelegate
import app.bridge.core.PermissionLevel
import app.bridge.permission.WebPermissionChecker
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

class WebContainerBridge: BridgeContainer<JSONObject>, JsEventDelegate {
    var engine: WebBridgeEngine? = null

    val webView: WebView

    val handlers = CopyOnWriteArrayList<AbstractWebBridge>()

    val resultBuilder = JsonResultBuilder()

    val containerId: String;

    constructor(context: Context, containerId: String, webView: WebView): super(context, containerId) {
        this.containerId = containerId
        this.webView = webView
        // Registers the web permission checker at LOW level before creating the engine, which
        // receives this object as its JS event delegate.
        addChecker(WebPermissionChecker(), PermissionLevel.LOW)
        engine = WebBridgeEngine(containerId, webView, this)
    }
}
