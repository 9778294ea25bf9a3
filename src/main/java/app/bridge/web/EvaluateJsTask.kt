/*
 * Runnable that evaluates a script in the owner's WebView; AbstractWebBridge posts it to the main
 * thread.
 */
package app.bridge.web

import android.webkit.ValueCallback

class EvaluateJsTask(
    private val owner: AbstractWebBridge,
    private val script: String,
    private val callback: ValueCallback<String>?
) : Runnable {
    override fun run() {
        owner.webView.evaluateJavascript(script, callback)
    }
}
