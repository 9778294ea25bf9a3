/*
 * Shows a toast after a mute toggle, appending a success or failure suffix to the given action
 * label. It uses the fragment's current context.
 */
package app.share.space

import app.util2.CommonUtils

class MuteToggleCallback(
    
    private val context: SpaceListFragment2,
    
    private val action: String
) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            CommonUtils.showToastText(context.context, "${action}成功！")
        } else {
            CommonUtils.showToastText(context.context, "${action}失败！")
        }
    }
}
