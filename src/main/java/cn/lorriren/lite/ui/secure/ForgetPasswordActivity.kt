/*
 * Sets a new secret password using a check code passed in the "check_code" extra, built on
 * SecretPasswordActivity's input flow. checkPasswordInput asks for the password twice and compares
 * the two entries. notifyUnlockCallback sends the password and check code to the device list
 * service, then updates the profile and the stored password. It reports the outcome on the main
 * thread and finishes only on success.
 */
package cn.lorriren.lite.ui.secure

import android.app.Activity
import android.os.Bundle
import android.widget.FrameLayout
import account.entity.UserProfileManager
import app.space.di.ServiceLocator
import app.home.ResourceIds
import app.prefs2.SettingsStore
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.LoadingHelper
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import app.util2.CommonUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tc.lorriren.R

class ForgetPasswordActivity : SecretPasswordActivity() {

    private var loadingHelper: LoadingHelper? = null
    /**
     * Defaults to an empty string when the extra is missing and is sent exactly as stored.
     */
    private var checkCode = ""


    /**
     * A non-null stage from the base check wins. Otherwise the first entry is stored and asks for
     * a second one, and the second is compared with it. For example, entering 1234 and then 1243
     * gives InconsistentError while password stays 1234, so the next entry is compared with 1234
     * again.
     */
    override fun checkPasswordInput(s: String?): Stage? {
        var state = super.checkPasswordInput(s)
        if (state == null) {
            if (password.isBlank()) {
                state = Stage.Second
                password = s!!
            } else if (password != s) {
                state = Stage.InconsistentError
            } else {
                state = Stage.Success
            }
        }
        return state
    }

    public override fun onCreate(bundle: Bundle?) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.ForgetPasswordActivity", "onCreate", true)
        super.onCreate(bundle)
        checkCode = intent.getStringExtra("check_code") ?: ""
        setTitle(R.string.secret_set_password)
        loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading)
        loadingHelper!!.attachToCenter(findViewById<FrameLayout>(ResourceIds.unlock_content))
        // Hides the forget-password entry on this screen.
        setForgetPasswordVisible(false)
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.ForgetPasswordActivity", "onCreate", false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun notifyUnlockCallback() {
        if (loadingHelper != null) {
            loadingHelper!!.playAndShowAnimation()
        }
        scope.launch {
            var error: Throwable? = null
            try {
                // The profile is updated from the reset call's return value before the password is
                // stored locally. If the call throws, neither update happens.
                UserProfileManager.updateProfile(ServiceLocator.instance().deviceList.resetSecretPassword(password, checkCode))
                SettingsStore.getInstance().setCurSecretPsw(password)
            } catch (e: Exception) {
                error = e
                e.printStackTrace()
            }
            // Copied into a val so the Main-thread block sees a fixed value, and so the null check
            // smart-casts failure for notifyError.
            val failure = error
            withContext(Dispatchers.Main) {
                loadingHelper?.pauseAnimationAndDismiss()
                if (failure == null) {
                    CommonUtils.showToast(this@ForgetPasswordActivity, R.string.secret_set_password_success)
                    // The result is set to OK before the base callback runs and the activity
                    // finishes.
                    setResult(Activity.RESULT_OK)
                    super@ForgetPasswordActivity.notifyUnlockCallback()
                    finish()
                } else {
                    // On failure the error is shown and the activity stays open, so the user can
                    // try again.
                    HumanNotifyer.notifyError(this@ForgetPasswordActivity, failure)
                }
            }
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.ForgetPasswordActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.ForgetPasswordActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.ForgetPasswordActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.ForgetPasswordActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("cn.lorriren.lite.ui.secure.ForgetPasswordActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
