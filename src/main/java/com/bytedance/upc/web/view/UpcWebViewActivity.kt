/*
 * A concrete activity that holds the page fragment, which the base class creates or restores.
 */
package com.bytedance.upc.web.view

import androidx.fragment.app.Fragment

class UpcWebViewActivity : UpcWebViewBaseActivity()
{
    var fragment: Fragment? = null
}
