package app.core.privacy.web.view

import android.webkit.WebView
import android.webkit.WebViewClient
import app.web.view.PageLoadListener

/** Keeps the privacy centre's pages in their web view and tells the listener when one has loaded. */
class UpcWebViewClient(private val webView: WebView, private val listener: PageLoadListener) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener.onPageFinished(url, webView.title)
    }
}
