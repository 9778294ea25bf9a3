/*
 * Shows a toast after a pin toggle, appending a success or failure suffix to the given state
 * label. It uses the fragment's current context.
 */
package app.share.space

import app.util2.CommonUtils

class PinToggleCallback(
    
    private val injector: SpaceListFragment2,
    
    private val state: String
) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            CommonUtils.showToastText(injector.context, "${state}成功！")
        } else {
            CommonUtils.showToastText(injector.context, "${state}失败！")
        }
    }
}
