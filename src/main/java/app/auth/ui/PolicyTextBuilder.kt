/*
 * Builds the consent sentence from a string template that embeds both policy names. It then swaps
 * each name for a copy carrying its own clickable span, so tapping one name opens the user policy
 * and the other opens the privacy policy through the navigator delegate. Both spans only set the
 * shared primary color.
 */
package app.auth.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.space.ui2.SpaceNavigatorProxy
import tc.lorriren.R

class PolicyTextBuilder {
    fun buildPolicyText(context: Context): CharSequence {
        val userPolicy = context.getString(R.string.auth_user_policy)
        val privacyPolicy = context.getString(R.string.auth_privacy_policy)
        val text = context.getString(R.string.auth_admit_user_policy, userPolicy, privacyPolicy)

        val color = context.resources.getColor(R.color.colorPrimary)
        val span1 = UserPolicySpan(context, color)
        val span2 = PrivacyPolicySpan(context, color)
        val s1 = SpannableStringBuilder(userPolicy)
        s1.setSpan(span1, 0, userPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val s2 = SpannableStringBuilder(privacyPolicy)
        s2.setSpan(span2, 0, privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Both positions are found in the plain text before any replacement, using a
        // case-sensitive search.
        val t1 = text.indexOf(userPolicy, 0, false)
        val t2 = text.indexOf(privacyPolicy, 0, false)
        val s = SpannableStringBuilder(text)
        // Each replacement text has the same length as the text it replaces, so t2 stays valid
        // after this step. For example, a name at 8 of length 6 replaces exactly 8..14.
        s.replace(t1, t1 + userPolicy.length, s1)
        s.replace(t2, t2 + privacyPolicy.length, s2)
        return s
    }

    /**
     * The nested span classes mirror the file-level spans but stay private to this builder.
     */
    private class UserPolicySpan(
        private val context: Context,
        private val color: Int
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            SpaceNavigatorProxy.delegate?.openUserPolicy(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = color
        }
    }

    private class PrivacyPolicySpan(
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
}
