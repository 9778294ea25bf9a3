/*
 * Sets a new secret password by having the user enter it twice and then saving it remotely and
 * locally. checkPasswordInput keeps the first accepted entry in the inherited password field and
 * compares the second entry against it. notifyUnlockCallback then runs the update on the coroutine
 * scope while a loading animation is shown, and switches to the main thread to report success and
 * finish, or to show the error.
 */
package cn.lorriren.lite.ui.secure

import android.os.Bundle
import android.widget.FrameLayout
import account.entity.UserProfileManager
import app.space.di.ServiceLocator
import app.home.ResourceIds
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.LoadingHelper
import app.util2.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tc.lorriren.R

class ResetPasswordActivity : SecretPasswordActivity() {

    /**
     * Created in onCreate and attached to the centre of the unlock_content layout.
     */
    var loadingHelper: LoadingHelper? = null

    override fun checkPasswordInput(password: String?): SecretPasswordActivity.Stage? {
        // A non-null result from the superclass check is returned unchanged; the two-entry
        // comparison runs only when it is null.
        var tipId = super.checkPasswordInput(password)
        if (tipId == null) {
            // A blank password means this is the first entry. It is stored and a second matching
            // entry is requested.
            if (this.password.isBlank()) {
                tipId = Stage.Second
                this.password = password!!
            } else {
                // For example, entering "1234" then "1243" gives InconsistentError, and the stored
                // "1234" stays, so the next entry is again compared with "1234".
                if (this.password != password) {
                    tipId = Stage.InconsistentError
                } else {
                    tipId = Stage.Success
                }
            }
        }
        return tipId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.secret_set_password)
        loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading)
        loadingHelper!!.attachToCenter(findViewById<FrameLayout>(ResourceIds.unlock_content))
        setForgetPasswordVisible(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun notifyUnlockCallback() {
        loadingHelper?.playAndShowAnimation()
        scope.launch {
            // The exception is captured here so the outcome can be handled after the try, on the
            // main thread.
            var error: Throwable? = null
            try {
                val curSecretPassword = SettingsStore.getInstance().sessionCache.get(SettingKey.CUR_SECRET_PSW)
                val profile = ServiceLocator.instance().deviceList
                    .updateSecretPassword(password, curSecretPassword)
                UserProfileManager.updateProfile(profile)
                // This runs only after both the remote update and the profile update succeed, so
                // any exception leaves the local value unchanged.
                SettingsStore.getInstance().setCurSecretPsw(password)
            } catch (e: Exception) {
                error = e
                e.printStackTrace()
            }
            withContext(Dispatchers.Main) {
                loadingHelper?.pauseAnimationAndDismiss()
                if (error == null) {
                    ToastUtils.showToast(this@ResetPasswordActivity, R.string.secret_set_password_success)
                    // The superclass callback runs only on success.
                    super.notifyUnlockCallback()
                    finish()
                } else {
                    HumanNotifyer.notifyError(this@ResetPasswordActivity, error)
                }
            }
        }
    }
}
