/*
 * Makes text tappable so that a tap asks the navigator delegate to open the privacy policy, drawn
 * in the given color. With no delegate set, the tap does nothing.
 */
package app.auth.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.ui2.SpaceNavigatorProxy

internal class ServicePolicySpan(
    private val context: Context,
    private val color: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        SpaceNavigatorProxy.delegate?.openPrivacyPolicy(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
    }
}
