/*
 * Shows the URL from the launching intent in an ExWebView, after setting an access_token cookie
 * for it. Every load passes the headers from buildHeaders. onCreate wires the listener, cookie and
 * first load. onNewIntent replaces targetUrl and loads it. onResume reloads only if the intent
 * asked for it and the page is still on targetUrl. Subclasses can override buildHeaders to change
 * what is sent.
 */
package cn.lorriren.presentation.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import app.util3.Logger2
import app.error.ClientException
import app.prefs2.SettingsStore
import api.client.RequestBuilder
import app.res2.LayoutIds
import app.res2.ViewIds
import cn.lorriren.presentation.base.AbsToolbarActivity
import lorriren.ui.widget.ExWebView
import okhttp3.Cookie
import java.net.URI
import java.net.URISyntaxException
import java.util.HashMap

open class WebActivity : AbsToolbarActivity() {

    // 用于特殊情况下清除历史, 不是用来控制当次返回
    private var shouldClearHistory = false
    /**
     * Assigned in onCreate; later methods dereference it with !!, so they rely on onCreate having
     * found the view.
     */
    protected var webView: ExWebView? = null
    /**
     * buildHeaders reads this with !!, so it must be set before any load.
     */
    private var targetUrl: String? = null
    /**
     * Read once from the launching intent; onNewIntent does not change it.
     */
    private var reloadOnResume = false

    /**
     * Steps back through the page history first and only leaves the activity when there is none.
     */
    override fun onBackPressed() {
        webView!!.takeIf { it.canGoBack() }?.apply {
            goBack()
        } ?: run {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class sees it during its own setup.
        isTrackingEnabled = false
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.activity_web_with_back)

        webView = findViewById(ViewIds.exWebview)

        // Non-zero only for a debuggable build. In that case WebView content debugging is turned
        // on for the whole process.
        val webConfig = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        if (webConfig != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        webView?.setExWebViewListener(object : ExWebView.ExWebViewListener {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning false lets the WebView load every URL itself.
                return false
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                this@WebActivity.title = title
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (shouldClearHistory) {
                    webView?.clearHistory()
                }
            }
        })

        val uri = intent.data
        // Without a URL, nothing can be loaded, so the activity finishes before the cookie or the
        // load steps.
        if (uri == null) {
            Logger2.errorMsg(TAG, "uri is null")
            finish()
            return
        }
        targetUrl = uri.toString()
        reloadOnResume = intent.getBooleanExtra("tc.lorriren.extra.RELOAD_ON_RESUME", false)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        var token = SettingsStore.getInstance().accessToken
        // A missing token becomes an empty string so the cookie can still be built.
        if (TextUtils.isEmpty(token)) {
            token = ""
        }
        // A secure cookie for domain gallery.example with path "/", registered against the target
        // URL before it loads.
        cookieManager.setCookie(targetUrl, Cookie.Builder()
                .name("access_token")
                .value(token)
                .domain("gallery.example")
                .secure()
                .path("/")
                .build().toString())
        try {
            webView?.loadUrl(targetUrl!!, buildHeaders())
        } catch (e: ClientException) {
            e.printStackTrace()
            Logger2.errorReport(TAG, e)
        }

        Logger2.debug(TAG, "targetUrl: $targetUrl")
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val uri = intent.data
        // Unlike onCreate, a missing URL here keeps the current page open.
        if (uri == null) {
            Logger2.errorMsg(TAG, "uri is null")
            return
        }
        targetUrl = uri.toString()
        try {
            webView!!.loadUrl(targetUrl!!, buildHeaders())
        } catch (e: ClientException) {
            e.printStackTrace()
            Logger2.errorReport(TAG, e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while the WebView's URL exactly equals targetUrl. After the user follows a
        // link elsewhere, no reload happens.
        if (reloadOnResume && targetUrl == webView!!.url) {
            try {
                webView!!.loadUrl(targetUrl!!, buildHeaders())
            } catch (e: ClientException) {
                e.printStackTrace()
                Logger2.errorReport(TAG, e)
            }
        }
    }

    /**
     * Returns a new map on each call; it is empty unless the URL passes the https and domain
     * checks.
     */
    open fun buildHeaders(): Map<String, String> {
        val requestBuilder = RequestBuilder.getInstance()
        val url = targetUrl!!
        val headers = HashMap<String, String>()
        // Headers are only attached to https urls on a whitelisted domain
        var isUrlSecure = false
        if (url.startsWith("https://")) {
            val uri = try {
                URI(url)
            } catch (e: URISyntaxException) {
                Logger2.errorMsg("GenericRequestBuilder", "isUrlSecure.false, URISyntaxException\uff1a$e")
                // An unparsable URL leaves isUrlSecure false, so no headers are added.
                null
            }
            if (uri != null) {
                val whiteList = arrayOf("gallery.example")
                val host = uri.host
                isUrlSecure = whiteList.any { host.endsWith(".$it") }
                if (isUrlSecure) {
                    Logger2.debug("GenericRequestBuilder", "isUrlSecure.true:$uri")
                } else {
                    Logger2.errorMsg("GenericRequestBuilder", "isUrlSecure.false, not in white list:$host")
                }
            }
        } else {
            Logger2.errorMsg("GenericRequestBuilder", "isUrlSecure.false, not https:$url")
        }
        if (isUrlSecure) {
            requestBuilder.fillHeaders(headers)
            // Passport headers are merged after the filled ones, so any header with the same name
            // is overwritten by its passport value.
            val extraHeaders = RequestBuilder.getPassportHeaders()
            if (extraHeaders != null) {
                headers.putAll(extraHeaders)
            }
        }
        return headers
    }

    companion object {
        private const val TAG = "WebActivity"
    }
}
