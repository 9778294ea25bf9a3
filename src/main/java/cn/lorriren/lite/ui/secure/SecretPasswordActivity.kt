/*
 * Shows a grid password screen whose behaviour moves through the Stage values. applyStage updates
 * the labels for each stage. For Validate, it hashes the entered password against the profile
 * digest and branches to Success, ValidateError or CodeDownError. Subclasses choose the next stage
 * for finished input by overriding checkPasswordInput, and onInputFinish passes that stage to
 * applyStage. Wrong attempts are counted in SettingsStore: the tenth starts a 600-second lock
 * whose start time is kept in the session cache and drives a countdown on the lock dialog's
 * button. A forgot-password flow runs through ForgetPasswordHelper and continues in
 * onActivityResult, and success is reported through a Messenger from the launching intent.
 */
package cn.lorriren.lite.ui.secure

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import account.entity.UserProfileManager
import app.util3.Logger2
import app.coroutine.CoroutineHelper
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.privacy.ForgetPasswordHelper
import app.privacy.PasswordClearTask
import app.privacy.PrivacySessionManager
import app.auth.ui.SessionViewModel
import app.anim.AnimatorBuilder
import app.core.widget.anim.effect.ShakeInterpolator
import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import cn.lorriren.user.domain.entity.Profile
import com.jungly.gridpasswordview.GridPasswordView
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.CommonUtils
import tc.lorriren.R

abstract class SecretPasswordActivity : AbsToolbarActivity(), GridPasswordView.OnPasswordChangedListener {
    private lateinit var forgetPasswordView: TextView
    lateinit var gridPasswordView: GridPasswordView
    private lateinit var hintText: TextView
    private var secondaryTextColor: Int = 0
    private lateinit var infoText: TextView
    private var highlightColor: Int = 0
    /**
     * Created on first need and then reused, so repeated lockouts show the same dialog instance.
     */
    private var exceededDialog: StandardDialog? = null
    /**
     * The running countdown coroutine. It is cancelled before a new one starts, by the dialog's
     * button, and through the scope in onDestroy.
     */
    private var countdownJob: Job? = null
    private val supervisorJob = SupervisorJob()
    private var secretPasswordController: ForgetPasswordHelper? = null
    /**
     * Last stage applied. applyStage writes it after its branch has run.
     */
    private var stage = Stage.First
    /**
     * Candidate entered by the user. Subclasses set it, resetHint clears it, and the Validate
     * branch hashes it.
     */
    open var password = ""

    /**
     * Every coroutine launched here is a child of supervisorJob, so cancelling that job in
     * onDestroy stops the countdown.
     */
    protected val scope = CoroutineScope(supervisorJob + CoroutineHelper.ioContext)

    enum class Stage {
        First,
        Second,
        InconsistentError,
        Validate,
        ValidateError,
        CodeDownError,
        Success
    }

    /**
     * Intermediate keystrokes are ignored; only onInputFinish acts on input.
     */
    override fun onTextChanged(psw: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unlock)
        setToolbarLayout(R.layout.toolbar_secret_password)

        gridPasswordView = findViewById(R.id.pswView)
        infoText = findViewById(R.id.tv_set_password_info)
        hintText = findViewById(R.id.tv_secret_psw_hint)
        forgetPasswordView = findViewById(R.id.tv_forget_secure_password)

        secretPasswordController = ForgetPasswordHelper(this, intent)

        val sessionViewModel = ViewModelProvider(this).get(SessionViewModel::class.java)

        secondaryTextColor = resources.getColor(R.color.textColorSecondary2)
        highlightColor = resources.getColor(R.color.colorSecondary1)

        // Renders the initial First stage before the listeners are attached.
        applyStage(stage)

        gridPasswordView.setOnPasswordChangedListener(this)
        setForgetPasswordVisible(true)
        forgetPasswordView.setOnClickListener { onForgetPasswordClick(it) }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            // Simulates a tap on the grid view each time the window regains focus.
            gridPasswordView.performClick()
        }
    }

    private fun onForgetPasswordClick(view: View) {
        Monitor.logAction("clickForgetPassword")
        // Users with isRealName set go straight into the reset flow. Others confirm in a dialog
        // first, and the negative button does nothing.
        if (secretPasswordController?.isRealName == true) {
            secretPasswordController?.advance(ForgetPasswordHelper.Stage.BEGIN)
        } else {
            StandardDialog.Builder(this)
                .setMessage("您可以通过绑定身份证信息的方式来重置加密空间密码，是否继续？")
                .setPositiveButton("确定") { _, _ ->
                    secretPasswordController?.advance(ForgetPasswordHelper.Stage.BEGIN)
                }
                .setNegativeButton("取消") { _, _ -> }
                .create().show()
        }
    }

    open fun notifyUnlockCallback() {
        try {
            // The caller passes a Messenger under this key, and an empty Message is sent as the
            // unlock signal. A missing extra sends nothing.
            val callback = intent.getParcelableExtra<Messenger>("secret_password_callback")
            if (callback != null) {
                callback.send(Message.obtain())
            }
        } catch (exception: RemoteException) {
            exception.printStackTrace()
        }
    }

    private fun showPasswordExceededDialog() {
        Monitor.logShow("incorrectPasswordPopup")
        if (exceededDialog == null) {
            exceededDialog = StandardDialog.Builder(this)
                .setMessage(getString(R.string.secret_password_exceeded, 10))
                .setCancelable(false)
                .setPositiveButton(R.string.general_I_see) { _, _ ->
                    countdownJob?.cancel()
                }
                .create()
        }
        // Cancels any earlier countdown so that two loops never write to the same button.
        countdownJob?.cancel()
        val dialog = exceededDialog!!
        dialog.show()
        countdownJob = scope.launch {
            // The button is looked up after show(). If it is null, the countdown ends without
            // changing anything.
            val positiveButton = exceededDialog!!.getButton(DialogInterface.BUTTON_POSITIVE) ?: return@launch
            withContext(Dispatchers.Main) {
                val codeDownError = SettingsStore.getInstance().sessionCache
                    .getLong(SettingKey.SECRET_PASSWORD_EXCEEDED_TIME)
                val maxCountDown = 600
                try {
                    // shows the remaining lock seconds on the button, once per second
                    do {
                        // Remaining seconds are measured from the stored lock start. For example,
                        // a start 30000 ms ago gives 600 - 30 = 570, so the button reads the label
                        // followed by (570s). The loop stops once a computed count is 1 or less,
                        // then restores the plain label.
                        val count = maxCountDown - (System.currentTimeMillis() - codeDownError).toInt() / 1000
                        positiveButton.text = getString(R.string.general_I_see) + "(" + count + "s)"
                        delay(1000)
                    } while (count > 1)
                    positiveButton.text = getString(R.string.general_I_see)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun resetHint() {
        hintText.setTextColor(highlightColor)
        val builder = AnimatorBuilder.of(hintText)
        builder.translationX(0f, 50f)
        builder.interpolator = ShakeInterpolator()
        builder.duration = 250
        builder.start()
        password = ""
        // Clearing is posted 300 ms later, after the 250 ms shake has finished.
        gridPasswordView.postDelayed(PasswordClearTask(this), 300)
    }

    private fun applyStage(stage: Stage) {
        when (stage) {
            Stage.First -> {
                infoText.setText(R.string.secret_password_is_set_of_4_numbers)
                hintText.visibility = View.INVISIBLE
                hintText.setTextColor(secondaryTextColor)
                gridPasswordView.clearPassword()
            }
            Stage.Second -> {
                infoText.setText(R.string.secret_input_password_again)
                hintText.visibility = View.INVISIBLE
                hintText.setTextColor(secondaryTextColor)
                gridPasswordView.clearPassword()
            }
            Stage.InconsistentError -> {
                infoText.setText(R.string.secret_input_password_again)
                hintText.visibility = View.VISIBLE
                hintText.setText(R.string.secret_password_is_different_from_before)
                resetHint()
            }
            Stage.Validate -> {
                val settingsStore = SettingsStore.getInstance()
                // still locked: too many wrong attempts within the last 600 seconds
                if (settingsStore.getSecretPasswordError() >= 10 &&
                    (System.currentTimeMillis() - settingsStore.sessionCache
                        .getLong(SettingKey.SECRET_PASSWORD_EXCEEDED_TIME)) / 1000 <= 600
                ) {
                    // Example: with 10 errors and a lock start 120 s ago, the lock holds and only
                    // the dialog and shake are shown. After 601 s the check fails and the entry is
                    // validated normally.
                    applyStage(Stage.CodeDownError)
                } else {
                    val profile: Profile = UserProfileManager.getProfile()
                    // The digest is md5 of the md5 of the profile id concatenated with the md5 of
                    // the entered password, compared with secretDigitEnc from the profile.
                    val secret = CommonUtils.md5(CommonUtils.md5(profile.id.toString()) + CommonUtils.md5(password))
                    if (secret == profile.secretDigitEnc) {
                        // A correct entry resets the error count to zero, which also ends any
                        // lock.
                        settingsStore.setNSecretPasswordError(0)
                        applyStage(Stage.Success)
                    } else {
                        settingsStore.setNSecretPasswordError(settingsStore.getSecretPasswordError() + 1)
                        // Reaching 10 records the lock start and opens the countdown dialog. After
                        // a lock expires the count stays at 10 or more, so one further wrong
                        // entry, making it 11, restarts the 600-second lock.
                        if (settingsStore.getSecretPasswordError() >= 10) {
                            val codeDownError = System.currentTimeMillis()
                            settingsStore.sessionCache
                                .putLong(SettingKey.SECRET_PASSWORD_EXCEEDED_TIME, codeDownError)
                            showPasswordExceededDialog()
                        }
                        applyStage(Stage.ValidateError)
                    }
                }
            }
            Stage.ValidateError -> {
                infoText.setText(R.string.secret_try_password_again)
                hintText.visibility = View.VISIBLE
                hintText.setText(R.string.general_wrong_password)

                resetHint()
            }
            Stage.CodeDownError -> {
                showPasswordExceededDialog()

                resetHint()
            }
            Stage.Success -> {
                notifyUnlockCallback()
            }
        }

        // Because Validate calls applyStage again, the inner call sets the field first and the
        // outer call then overwrites it. After Validate, the field therefore reads Validate.
        this.stage = stage
    }

    override fun onInputFinish(psw: String?) {
        // A null stage leaves the screen as it is.
        val nextStage = checkPasswordInput(psw)
        if (nextStage != null) {
            applyStage(nextStage)
        }
    }

    open fun checkPasswordInput(psw: String?): Stage? {
        // The base rule only handles null or blank input, which is logged and sends the screen
        // back to First. Any other input returns null and is left to subclasses.
        return if (psw.isNullOrBlank()) {
            Logger2.errorMsg("UnlockActivity", "psw is null or blank after input finish")
            Monitor.logMonitor("UnlockActivity", "psw is null or blank after input finish")
            Stage.First
        } else {
            null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val controller = secretPasswordController
        if (controller != null && resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Only RESULT_OK results reach these branches. Each listed request code advances
                // the helper to its own stage, and any other code advances it to CANCEL.
                1032 ->
                    if (controller.realNameVerified) {
                        controller.advance(ForgetPasswordHelper.Stage.VERIFIED_REAL_NAME)
                    } else {
                        controller.advance(ForgetPasswordHelper.Stage.BIND_REAL_NAME)
                    }

                1011 -> {
                    // Null data or a missing extra yields an empty pageTarget.
                    controller.pageTarget = data?.getStringExtra("check_code") ?: ""
                    controller.advance(ForgetPasswordHelper.Stage.FINISH)
                }

                1033 -> {
                    run {
                        // Clears the error count, ending any lock, then reports the unlock through
                        // the helper's activity.
                        SettingsStore.getInstance().setNSecretPasswordError(0)
                        Monitor.logAction("resetPassword")
                        controller.activity.notifyUnlockCallback()
                    }
                }

                else ->
                    controller.advance(ForgetPasswordHelper.Stage.CANCEL)
            }
        }
    }

    fun setForgetPasswordVisible(visible: Boolean) {
        if (visible) {
            forgetPasswordView.visibility = View.VISIBLE
        } else {
            forgetPasswordView.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // Back navigation finishes this screen first. Unless the intent sets this flag to false,
        // PrivacySessionManager.finishActivities() is then called.
        super.onBackPressed()
        // ends the secure session unless the caller asked to keep it
        if (intent.getBooleanExtra("end_secure_session_on_exit", true)) {
            PrivacySessionManager.finishActivities()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels supervisorJob, which is the scope's Job, and with it the countdown coroutine.
        scope.coroutineContext[Job]?.cancel(CancellationException("${javaClass.simpleName} destroyed"))
    }
}
