/*
 * Clickable span that opens the user agreement through the navigator delegate when tapped, drawn
 * in colorPrimary without underline; tapping does nothing while no delegate is set.
 */
package app.auth.ui

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.ui2.SpaceNavigatorProxy
import tc.lorriren.R

class UserAgreementSpan(private val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {
        SpaceNavigatorProxy.delegate?.openUserPolicy(context)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = context.resources.getColor(R.color.colorPrimary)
        ds.isUnderlineText = false
    }
}
