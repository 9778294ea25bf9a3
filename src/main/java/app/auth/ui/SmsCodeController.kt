/*
 * Drives the send-SMS button and code input of an auth page from an AuthViewModel. Construction
 * registers three LiveData observers, then checks the session cache. If the same country code plus
 * number was sent within the last 60 s, it resumes the countdown without a new request; otherwise
 * it resets the button and requests a code. A successful send, from the send result or the dialog
 * result, records the time and mobile and starts the countdown. Each countdown tick disables the
 * button or re-enables it at zero.
 */
package app.auth.ui

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import cn.lorriren.standard.ui.widget.HumanNotifyer

import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.core.result.Result
import app.util3.Logger2
import solid.util.DialogUtils

import tc.lorriren.R

/**
 * 点击发送短信页面时，检测是否有没有失效的发送记录，是否需要重新发送验证码
 */
class SmsCodeController(private val context: Context,
                        private val view: View,
                        private val lifecycleOwner: LifecycleOwner,
                        private val authViewModel: AuthViewModel,
                        private val countryCode: String,
                        private val phoneNum: String,
                        private val sendType: Int) {

    private var dialog: Dialog? = null
    private val tvSendSms: TextView = view.findViewById(R.id.tv_send_sms)
    private val editSms = view.findViewById<EditText>(R.id.input_sms)
    /**
     * Declared before the init block, so its false initializer runs first and the init block's
     * assignment to true is kept.
     */
    private var codeSent = false // 本次启动是否发送过验证码

    /**
     * Stores the send time and the concatenated country code plus number, which the next
     * construction compares against to decide whether to resume.
     */
    fun recordSendTime() {
        SettingsStore.getInstance().sessionCache.putLong(SettingKey.SMS_CODE_SENT_AT, System.currentTimeMillis())
        SettingsStore.getInstance().sessionCache.putString(SettingKey.SMS_CODE_MOBILE, "$countryCode$phoneNum")
        authViewModel.startCountDown()
    }

    init {
        // Observers are registered before the possible initial request so that its result is
        // delivered to onSendResult.
        authViewModel.resultMessage.observe(lifecycleOwner, { onSendResult(it) })
        authViewModel.countdownSeconds.observe(lifecycleOwner, { onCountdownTick(it) })
        authViewModel.smsResult.observe(lifecycleOwner, { onDialogResult(it) })
        val prevMobile = "$countryCode$phoneNum"
        var needRequest = true
        // The country code and number are concatenated with no separator, the same format
        // recordSendTime writes.
        val isSameAsPrevMobile = TextUtils.equals(SettingsStore.getInstance().sessionCache.getString(SettingKey.SMS_CODE_MOBILE), prevMobile)
        if (isSameAsPrevMobile) {
            val prevSentTime = SettingsStore.getInstance().sessionCache.getLong(SettingKey.SMS_CODE_SENT_AT)
            val now = System.currentTimeMillis()
            val delta = now - prevSentTime
            val deltaInSeconds = delta / 1000
            // Integer division rounds down. For example, with a send at 100000 ms, now at 160999
            // ms gives 60 s and resumes, while 161000 ms gives 61 s and sends a new code.
            if (deltaInSeconds <= 60L) {
                authViewModel.startCountDown()
                needRequest = false
                codeSent = true
            }
        }
        if (needRequest) {
            resetSendButton()
            requestSmsCode(sendType)
        }
        // Manual taps always request again; the countdown disables the button to limit repeat
        // sends.
        tvSendSms.setOnClickListener { requestSmsCode(sendType) }
    }

    fun getSmsText(): CharSequence = editSms.text

    fun clearInput() {
        editSms.setText(null)
    }

    fun resetSendButton() {
        tvSendSms.isEnabled = true
        tvSendSms.isClickable = true
        tvSendSms.setTextColor(context.resources.getColor(R.color.textColorPrimary))
        tvSendSms.setText(R.string.auth_resend)
    }

    /**
     * The sendType parameter shadows the constructor field; the init block and the click listener
     * both pass the field.
     */
    fun requestSmsCode(sendType: Int) {
        authViewModel.sendSmsCode(countryCode, phoneNum, sendType, "")
        // Maps the send type to a page name for the event log; unknown types log an empty name.
        val pageName = when (sendType) {
            0 -> "手机验证码登录页"
            1 -> "找回密码页"
            2 -> "修改密码页"
            5 -> "验证旧手机页"
            6 -> "验证手机页"
            else -> ""
        }
        // codeSent becomes true only in the init resume branch, so 1 is logged only when a recent
        // send was found in the cache.
        if (codeSent) {
            Monitor.logGroup03("get_smscode", 1, pageName)
        } else {
            Monitor.logGroup03("get_smscode", 0, pageName)
        }

    }

    /**
     * A value and an error are checked separately, so a result with neither does nothing.
     */
    private fun onSendResult(result: Result<String?>?) {
        if (result == null) {
            return
        }
        if (result.hasValue()) {
            recordSendTime()
        } else if (result.hasError()) {
            HumanNotifyer.notifyError(context, result.error!!)
        }
    }

    private fun onCountdownTick(countdown: Int?) {
        if (countdown == null) {
            return
        }
        Logger2.verbose("lalala", "count down $countdown")
        // While positive, the button is disabled and shows the remaining seconds; zero or below
        // restores the resend state.
        if (countdown > 0) {
            tvSendSms.isEnabled = false
            tvSendSms.isClickable = false
            tvSendSms.setTextColor(context.resources.getColor(R.color.textColorSecondary2))
            tvSendSms.text = "${countdown} s"
        } else {
            resetSendButton()
        }
    }

    /**
     * A ticket value counts as a send: it records the time, starts the countdown and dismisses any
     * stored dialog. An error clears the typed code so the user re-enters it.
     */
    private fun onDialogResult(ticket: Result<String>?) {
        if (ticket == null) {
            return
        }
        if (ticket.hasValue()) {
            recordSendTime()
            // Clearing the reference after dismissal stops a later result from dismissing the same
            // dialog again.
            DialogUtils.dismissSafely(dialog)
            dialog = null
        } else {
            HumanNotifyer.notifyError(context, ticket.error!!)
            clearInput()
        }
    }
}
