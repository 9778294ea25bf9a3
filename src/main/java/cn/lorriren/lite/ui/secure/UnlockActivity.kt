/*
 * Unlocks with the grid password: a non-blank finished entry is stored and validated. On success
 * the caller is notified, the password is saved as the current one, and the screen closes.
 */
package cn.lorriren.lite.ui.secure

import android.os.Bundle
import app.events.Monitor
import app.prefs2.SettingsStore

class UnlockActivity : SecretPasswordActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Monitor.logShow("secretPasswordPanel")
    }

    override fun checkPasswordInput(psw: String?): Stage? {
        val stage = super.checkPasswordInput(psw)
        // Null or blank input falls through to the base result.
        return if (stage == null && psw != null && !psw.isBlank()) {
            password = psw
            Stage.Validate
        } else {
            stage
        }
    }

    override fun notifyUnlockCallback() {
        super.notifyUnlockCallback()
        if (password.isNotEmpty()) {
            SettingsStore.getInstance().setCurSecretPsw(password)
        }
        finish()
    }

}
