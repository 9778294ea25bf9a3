/*
 * Makes a stretch of text tappable so that a tap asks the navigator delegate to open the user
 * policy, drawn in the given color.
 */
package app.auth.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.ui2.SpaceNavigatorProxy

internal class AgreementSpan(private val context: Context, private val color: Int) :
    ClickableSpan() {
    override fun onClick(widget: View) {
        // With no delegate set, the safe call makes the tap do nothing.
        SpaceNavigatorProxy.delegate?.openUserPolicy(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = color
    }
}
