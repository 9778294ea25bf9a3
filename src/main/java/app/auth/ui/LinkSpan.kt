/*
 * Makes text into a link: a tap parses the given protocol's URL and asks the navigator delegate to
 * open it as a web page.
 */
package app.auth.ui

import android.content.Context
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import account.entity.CarrierProtocol
import app.space.ui2.SpaceNavigatorProxy

internal class LinkSpan(
    private val context: Context,
    private val link: CarrierProtocol,
    private val color: Int
) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        val uri = Uri.parse(link.protocolUrl)
        SpaceNavigatorProxy.delegate?.openWebUrl(context, uri)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Only the color is set, and super is not called, so ClickableSpan's own link color and
        // underline are not applied.
        ds.color = color
    }
}
