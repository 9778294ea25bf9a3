/*
 * Result callback that shows a fixed toast only when given true; false shows nothing.
 */
package app.moment.holder

import app.util2.CommonUtils

class ShowRemovedToastAction(private val fragment: TagPhotosFragment) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            CommonUtils.showToast(fragment.context, "已移除")
        }
    }
}
