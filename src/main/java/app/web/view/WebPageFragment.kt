/*
 * Wires a bridge into the fragment's web view and sets up the navigator bar from the scheme URL's
 * query. WebViewFragment assigns the view fields in onViewCreated, then calls initBridge and
 * setupNavigatorBar in that order. The static helpers serve the back-button and page-finished
 * listeners. A title from the scheme's query is shown first, and the page's own title only fills
 * an empty one.
 */
package app.web.view

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.bridge.core.BridgeCall
import app.bridge.core.BridgeMethod
import app.bridge.core.BridgeServiceImpl
import app.bridge.core.PermissionChecker
import app.bridge.core.PermissionLevel
import app.bridge.core.PermissionResult
import app.bridge.service.BridgeService
import app.bridge.web.AbstractWebBridge
import app.bridge.web.WebContainerBridge
import app.bridge.web.protocol.CoreProtocol
import app.bridge.web.protocol.EventProtocol
import app.bridge.web.protocol.NotifyProtocol
import app.privacy.impl.log.Logger2
import app.privacy.impl.PrivacyInitializer
import app.service.ServiceManager
import com.bytedance.upc.web.view.UpcWebViewNavigatorBar

class WebPageFragment : WebViewFragment() {
    var webView: WebView? = null
    var titleView: TextView? = null
    var backButton: ImageView? = null
    var navigatorBar: UpcWebViewNavigatorBar? = null
    
    companion object {
        @JvmStatic
        fun finishActivity(fragment: WebPageFragment) {
            fragment.activity?.finish()
        }
        
        @JvmStatic
        fun setTitleIfEmpty(fragment: WebPageFragment, title: String?) {
            try {
                // Only an empty or null text is replaced, so a title taken from the scheme is
                // kept.
                if (TextUtils.isEmpty(fragment.titleView?.text)) {
                    fragment.titleView?.setText(title)
                }
            } catch (e: Throwable) {
                Logger2.error(e)
            }
        }
    }
    
    /**
     * Returns a value only when the key appears among the scheme's parameter names, and null when
     * the key is absent or parsing throws. For a query of title=Hi&hide_nav=0, the key hide_nav
     * yields "0".
     */
    fun getQueryParameter2(key:String): String? {
        try {
            val parse = Uri.parse(scheme)
            parse.queryParameterNames.forEach {
                if (it == key) {
                    return parse.getQueryParameter(key)
                }
            }
        } catch (e: Throwable) {
            // ignore
        }
        return null
    }
    
    fun initBridge() {
        val context = ServiceManager.getService(PrivacyInitializer::class.java).context
        // This throws while webView is null, so it must run after onViewCreated has created the
        // view.
        val currentWebView = webView!!
        val webContainerBridge = WebContainerBridge(context, "xxx", currentWebView)
        val elements = arrayOf<AbstractWebBridge>(
            CoreProtocol(),
            EventProtocol(),
            NotifyProtocol()
        )
        // Binds the bridge context and registers the protocols on the bridge.
        val bridgeContext = webContainerBridge.bridgeContext
        webContainerBridge.boundContext = bridgeContext
        bridgeContext.services[BridgeService::class.java] = BridgeServiceImpl(webContainerBridge)
        // Clearing first leaves exactly these three protocols as handlers.
        webContainerBridge.handlers.clear()
        webContainerBridge.handlers.addAll(elements.asList())
        // Each protocol gets the web view, result builder and bridge before bindWebView is called
        // on it.
        for (element in elements) {
            val bridgeWebView = webContainerBridge.webView
            val resultBuilder = webContainerBridge.resultBuilder
            element.webView = bridgeWebView
            element.bridgeHandler = resultBuilder
            element.bdxBridge = webContainerBridge
            element.bindWebView(bridgeWebView)
        }
        webContainerBridge.addChecker(WebBridgeInterceptor(), PermissionLevel.HIGH)
    }
    
    @SuppressLint("UseCompatLoadingForDrawables")
    fun setupNavigatorBar() {
        val configuration = ServiceManager.getService(PrivacyInitializer::class.java).configuration
        // True only when hide_nav is exactly "0"; an absent parameter or any other value, such as
        // "1", keeps the bar visible.
        val shouldHideNav = getQueryParameter2("hide_nav") != null && getQueryParameter2("hide_nav") == "0"
        val context = ServiceManager.getService(PrivacyInitializer::class.java).context
        navigatorBar?.visibility = if (shouldHideNav) View.GONE else View.VISIBLE
        if (titleView != null && !TextUtils.isEmpty(scheme)) {
            var title: String? = null
            try {
                title = Uri.parse(scheme!!).getQueryParameter("title")
            } catch (e: Throwable) {
                // ignore
            }
            // When the parameter is missing or parsing fails, title is null and the text is
            // cleared, which lets setTitleIfEmpty fill in the page title later.
            titleView?.setText(title)
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    class WebBridgeInterceptor : PermissionChecker {
        /**
         * Returns PermissionResult(true, true) for every call and method without inspecting
         * either.
         */
        override fun check(call: BridgeCall<*>, method: BridgeMethod): PermissionResult = PermissionResult(true, true)
    }
}
