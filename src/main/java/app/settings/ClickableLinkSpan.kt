/*
 * Clickable text span that opens the cancellation policy through the navigator delegate and draws
 * its text in the given color.
 */
package app.settings

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.ui2.SpaceNavigatorProxy

class ClickableLinkSpan(private val ctx: Context, private val color: Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        SpaceNavigatorProxy.delegate?.openCancellationPolicy(ctx)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
    }
}
