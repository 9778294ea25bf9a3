/*
 * Logs each finished page load, then passes its URL and title on to the listener held by the given
 * UpcWebView.
 */
package app.web.view

import app.privacy.impl.log.Logger2
import com.bytedance.upc.web.view.UpcWebView

class WebViewPageListener(private val webView: UpcWebView) : PageLoadListener {
    override fun onPageFinished(url: String?, title: String?) {
        Logger2.info("web view page finished")
        webView.pageListener.onPageFinished(url, title)
    }
}
