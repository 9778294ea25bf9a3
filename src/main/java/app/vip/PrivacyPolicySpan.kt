/*
 * Clickable span that opens the member privacy policy page through SpaceNavigatorProxy when
 * tapped, and draws its text in the secondary text color with no underline.
 */
package app.vip

import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.ui2.SpaceNavigatorProxy
import tc.lorriren.R

class PrivacyPolicySpan(private val fragment: VipTabFragment): ClickableSpan() {

    override fun onClick(widget: View) {
        val context = fragment.requireContext()
        val uri = Uri.parse("https://web.vendor.example/policies/member_privacy.html")
        // If delegate is null, the ?. call skips the navigation and the tap does nothing.
        SpaceNavigatorProxy.delegate?.openWebUrl(context, uri)
    }

    override fun updateDrawState(ds: TextPaint) {
        val fragmentContext = fragment.context
        val resources = fragmentContext!!.resources
        val res = R.color.textColorSecondary1
        ds.color = resources.getColor(res)
        ds.isUnderlineText = false
    }
}
