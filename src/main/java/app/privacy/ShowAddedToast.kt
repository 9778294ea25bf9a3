/*
 * Shows the added-to-privacy-space toast on invoke unless built with fromPrivacy true. The Boolean
 * argument is ignored.
 */
package app.privacy

import android.content.Context
import app.util2.CommonUtils
import tc.lorriren.R

class ShowAddedToast(
    private val fromPrivacy: Boolean,
    private val context: Context
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (!fromPrivacy) {
            CommonUtils.showToast(context, context.getString(R.string.added_to_privacy_space))
        }
    }
}
