/*
 * Web engine that hands the container id, WebView and namespace, empty by default, to
 * BridgeEngine.
 */
package app.bridge.web

import android.webkit.WebView
import app.bridge.core.BridgeEngine
import app.bridge.core.JsEventDelegate

class WebBridgeEngine(containerId: String, view: WebView, jsEventDelegate: JsEventDelegate, namespace: String = ""): BridgeEngine(containerId, view, namespace)
