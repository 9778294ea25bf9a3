/*
 * A LinearLayout that inflates the navigator bar layout into itself when constructed. JvmOverloads
 * supplies the constructors used from code and from XML.
 */
package com.bytedance.upc.web.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.core.privacy.web.R

class UpcWebViewNavigatorBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.upc_webview_navigator_bar, this)

    }

}
