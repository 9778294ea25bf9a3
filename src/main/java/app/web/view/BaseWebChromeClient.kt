/*
 * A WebChromeClient whose progress and title callbacks only call the platform defaults and add
 * nothing of their own.
 */
package app.web.view

import android.webkit.WebChromeClient
import android.webkit.WebView

class BaseWebChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
    }
    
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
    }
}
