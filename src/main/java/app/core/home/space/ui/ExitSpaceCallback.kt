package app.core.home.space.ui

import android.app.Activity
import app.util2.ToastUtils

/**
 * Closes the settings screen once the space is left; a failure is told to the user.
 */
class ExitSpaceCallback(private val activity: Activity) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            activity.finish()
        } else {
            ToastUtils.showToast(activity, "退出失败")
        }
    }
}
