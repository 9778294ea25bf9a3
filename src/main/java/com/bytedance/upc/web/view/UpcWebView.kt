/*
 * A WebView subclass that sets up its settings, user agent, clients and cookies in the
 * constructor. Nearly every navigation, loading and query method is wrapped in try/catch, so an
 * exception from the platform is printed instead of reaching the caller. When a query throws, it
 * returns a fallback: false for navigation checks and touch, 1 for content height, 0 for progress,
 * and null for URLs. The pageListener property is stored on the view, while the client installed
 * in init gets its own WebViewPageListener built from this view.
 */
package com.bytedance.upc.web.view

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.web.view.BaseWebChromeClient
import app.web.view.PageLoadListener
import app.core.privacy.web.view.UpcWebViewClient
import app.web.view.WebViewPageListener

class UpcWebView(context: Context, var pageListener: PageLoadListener) :
    WebView(context) {
    init {
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY

        //1.1    支持javascript
        settings.javaScriptEnabled = true

        //1.3    启用地理定位
        settings.setGeolocationEnabled(true)
        // Turns on the DOM storage API (localStorage and sessionStorage) for loaded pages.
        settings.domStorageEnabled = true

        //1.4     开启 DOM storage API 功能

        //1.6    播放音频，多媒体需要用户手动？
        settings.mediaPlaybackRequiresUserGesture = false

        // The mixed-content setting exists only from Lollipop on. Compatibility mode lets an HTTPS
        // page load some HTTP sub-resources, as older WebViews did.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //1.10 设置默认字体大小
        settings.defaultFontSize = 16
        // Pins text zoom at 100 percent, so page text is not scaled.
        settings.textZoom = 100//页面字体缩放百分比

        //1.11 是否支持缩放
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        // Wide viewport together with overview mode makes pages follow a viewport meta tag, and
        // otherwise start zoomed out to fit the screen width.
        settings.useWideViewPort = true

        //2.2 User-Agent

        val userAgentStr = settings.userAgentString
        // Appends a marker to the platform user agent. For example, "Mozilla/5.0 ... Mobile
        // Safari/537.36" becomes "Mozilla/5.0 ... Mobile Safari/537.36/upc(webview)/1".
        val newUserAgent = "$userAgentStr/upc(webview)/1"
        settings.userAgentString = newUserAgent
        // Both assignments go through the overridden setters below, so a failure while installing
        // either client is printed rather than thrown.
        webViewClient = UpcWebViewClient(this, WebViewPageListener(this))
        webChromeClient = BaseWebChromeClient()

        //android 允许chrome调试界面
        setWebContentsDebuggingEnabled((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        // The legacy sync manager is created before any cookie work. Cookies are then accepted
        // globally and written out with flush on Lollipop and later, or with the legacy sync
        // before that.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            CookieSyncManager.getInstance().sync()
        }
    }

    /**
     * Every guarded override that follows has the same shape: delegate to WebView and print any
     * Exception. Here, a failure reads as "no back history".
     */
    override fun canGoBack(): Boolean {
        try {
            return super.canGoBack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * A failure reads as "cannot move that many steps", whatever the sign of steps.
     */
    override fun canGoBackOrForward(steps: Int): Boolean {
        try {
            return super.canGoBackOrForward(steps)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun canGoForward(): Boolean {
        try {
            return super.canGoForward()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * For the void operations, a failed call simply does nothing more. Nothing in this class
     * records that it failed.
     */
    override fun clearCache(includeDiskFiles: Boolean) {
        try {
            super.clearCache(includeDiskFiles)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun clearFormData() {
        try {
            super.clearFormData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun clearHistory() {
        try {
            super.clearHistory()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun computeScroll() {
        try {
            super.computeScroll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A failed call yields 1, not 0, so callers still see a non-zero height.
     */
    override fun getContentHeight(): Int {
        try {
            return super.getContentHeight()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 1
    }

    override fun getOriginalUrl(): String? {
        try {
            var originalUrl = super.getOriginalUrl()
            if (originalUrl != null && originalUrl.startsWith("data:text/html")) {
                val url = super.getUrl()
                if (url != null && url.startsWith("file://")) {
                    originalUrl = url
                }
            }
            return originalUrl
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Progress runs from 0 to 100. A failed call reports 0, the same as a page that has not
     * started.
     */
    override fun getProgress(): Int {
        try {
            return super.getProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    override fun getUrl(): String? {
        try {
            return super.getUrl()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun goBack() {
        try {
            super.goBack()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun goBackOrForward(steps: Int) {
        try {
            super.goBackOrForward(steps)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun goForward() {
        try {
            super.goForward()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadData(data: String, mimeType: String?, encoding: String?) {
        try {
            super.loadData(data, mimeType, encoding)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadDataWithBaseURL(
        baseUrl: String?,
        data: String,
        mimeType: String?,
        encoding: String?,
        historyUrl: String?
    ) {
        try {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        try {
            super.loadUrl(url, additionalHttpHeaders)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Widened to public so callers outside the view can invoke it. It only delegates and has no
     * try/catch.
     */
    public override fun onScrollChanged(x: Int, y: Int, oldX: Int, oldY: Int) {
        super.onScrollChanged(x, y, oldX, oldY)

    }

    /**
     * A touch that throws is reported as not consumed, so the event can fall through to other
     * handlers.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        try {
            return super.onTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun postUrl(url: String, postData: ByteArray) {
        try {
            super.postUrl(url, postData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun reload() {
        try {
            super.reload()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setBackgroundColor(color: Int) {
        try {
            super.setBackgroundColor(color)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setDownloadListener(listener: DownloadListener?) {
        try {
            super.setDownloadListener(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setNetworkAvailable(networkAvailable: Boolean) {
        try {
            super.setNetworkAvailable(networkAvailable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setWebChromeClient(client: WebChromeClient?) {
        try {
            super.setWebChromeClient(client)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This setter is also reached from the constructor through the webViewClient assignment.
     */
    override fun setWebViewClient(client: WebViewClient) {
        try {
            super.setWebViewClient(client)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun stopLoading() {
        try {
            super.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The one-argument loadUrl is guarded separately from the variant with headers above.
     */
    override fun loadUrl(url: String) {
        try {
            super.loadUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
