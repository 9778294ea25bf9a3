/*
 * Makes a link to the user policy, opened through the navigator delegate and drawn in the theme's
 * primary color with no underline.
 */
package app.auth.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.ui2.SpaceNavigatorProxy
import tc.lorriren.R

internal class PlainLinkSpan(
    private val context: Context
) : ClickableSpan() {
    override fun onClick(widget: View) {
        SpaceNavigatorProxy.delegate?.openUserPolicy(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The color is read from resources on each redraw rather than passed in, unlike the other
        // policy spans.
        ds.color = context.resources.getColor(R.color.colorPrimary)
        ds.isUnderlineText = false
    }
}
