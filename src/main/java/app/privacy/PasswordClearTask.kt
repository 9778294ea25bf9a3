package app.privacy

import cn.lorriren.lite.ui.secure.SecretPasswordActivity

/**
 * Runnable that calls clearPassword() on the activity's gridPasswordView when run.
 */
internal class PasswordClearTask(private val activity: SecretPasswordActivity) : Runnable {
    override fun run() {
        activity.gridPasswordView.clearPassword()
    }
}
