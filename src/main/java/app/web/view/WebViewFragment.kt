/*
 * Base fragment that inflates the web view layout, reads the target URL from its arguments and
 * builds the page. onViewCreated creates a UpcWebView, places it in the frame layout, and wires
 * the navigator bar and back button. It then sets up the bridge and navigator bar before loading
 * the URL. Each step casts this to WebPageFragment, so a subclass of any other type fails with
 * ClassCastException.
 */
package app.web.view

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.privacy.impl.log.Logger2
import app.web.R
import com.bytedance.upc.web.view.UpcWebView
import com.bytedance.upc.web.view.UpcWebViewNavigatorBar

abstract class WebViewFragment : Fragment() {
    var scheme: String? = null
    
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.upc_webview_fragment, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when there are no arguments or no string under that key; a null scheme skips
        // loading later.
        scheme = getArguments()?.getString("upc_web_view_scheme")
        getView()
        
        val context = requireContext()
        val pageListener = FragmentPageListener(this as WebPageFragment)
        
        (this as WebPageFragment).webView = UpcWebView(context, pageListener).apply {
            setVerticalScrollBarEnabled(false)
        }
        
        val frameLayout = (this as WebPageFragment).requireView().findViewById<FrameLayout>(R.id.webView_fragment_framelayout_id)
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Index 0 places the web view beneath any other children of the frame layout.
        frameLayout.addView((this as WebPageFragment).webView, 0, layoutParams)
        
        val navigatorBar = (this as WebPageFragment).requireView().findViewById<UpcWebViewNavigatorBar>(R.id.navigator_bar)
        (this as WebPageFragment).navigatorBar = navigatorBar
        
        (this as WebPageFragment).titleView = navigatorBar?.findViewById<TextView>(R.id.title)
        (this as WebPageFragment).backButton = (this as WebPageFragment).navigatorBar?.findViewById<ImageView>(R.id.title_bar_back)
        (this as WebPageFragment).backButton?.setOnClickListener(BackClickListener(this as WebPageFragment))
        
        // The bridge and title are set up before loadUrl, so they exist when the page starts. A
        // failure is logged and the remaining steps are skipped.
        try {
            (this as WebPageFragment).initBridge()
            (this as WebPageFragment).setupNavigatorBar()
            
            val targetUrl = (this as WebPageFragment).scheme
            if (targetUrl != null) {
                (this as WebPageFragment).webView?.loadUrl(targetUrl)
            }
        } catch (e: Throwable) {
            Logger2.logError("upc load url error: ${Log.getStackTraceString(e)}")
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
