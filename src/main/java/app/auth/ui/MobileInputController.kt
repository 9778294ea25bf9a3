/*
 * Binds the country-code, phone, SMS-code and send-code views to an AuthViewModel for the mobile
 * form. Its three validators ignore their argument, read the live view text, and supply the rules
 * the fragment attaches to its buttons. A send tap requests a code with a message type chosen by
 * pageType. A successful send stores the time and the number in the session cache and starts the
 * view model's countdown. Each tick relabels the send view and toggles smsEnabled, which
 * submitValidator reads.
 */
package app.auth.ui

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.core.result.Result
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.ui2.SpaceNavigatorProxy
import app.util3.Logger2
import cn.lorriren.standard.ui.widget.HumanNotifyer
import tc.lorriren.R

class MobileInputController(
    val context: Context,
    val pageType: String,
    view: View,
    val lifecycleOwner: LifecycleOwner,
    val authViewModel: AuthViewModel,
    val ticket: String?
) {
    val tvCountryCode: TextView = view.findViewById(R.id.tv_country_code)
    val inputPhone: EditText = view.findViewById(R.id.input_phone_num)
    val inputSms: EditText = view.findViewById(R.id.input_sms)
    val tvSendSms: TextView = view.findViewById(R.id.tv_send_sms)

    var smsEnabled = true

    /**
     * "+86" needs at least 11 characters, so a 10-character number fails; any other code needs at
     * least 2.
     */
    val countryCodeValidator: Function1<CharSequence?, Boolean> = {
        if (getCountryCode() == "+86") {
            getPhoneText().length >= 11
        } else {
            getPhoneText().length >= 2
        }
    }

    /**
     * Exactly four characters; a five-character code also fails.
     */
    val smsCodeValidator: Function1<CharSequence?, Boolean> = {
        getSmsText().length == 4
    }

    /**
     * Same length rules as countryCodeValidator, but false while a countdown has smsEnabled off.
     */
    val submitValidator: Function1<CharSequence?, Boolean> = {
        if (getCountryCode() == "+86") {
            getPhoneText().length >= 11 && smsEnabled
        } else {
            getPhoneText().length >= 2 && smsEnabled
        }
    }


    init {
        authViewModel.resultMessage.observe(lifecycleOwner, Observer { result -> onSmsResult(result) })
        authViewModel.countdownSeconds.observe(lifecycleOwner, Observer { seconds -> onCountdownTick(seconds) })

        tvCountryCode.setOnClickListener { onCountryCodeClick(it) }

        // The default is "+86", so the 11-character rule applies until the picker returns another
        // code.
        tvCountryCode.text = "+86"

        tvSendSms.setOnClickListener { onSendSmsClick(it) }
        tvSendSms.text = "点击获取"
    }

    fun getCountryCode(): CharSequence {
        return tvCountryCode.text
    }

    fun getPhoneText(): CharSequence {
        return inputPhone.text
    }

    fun getSmsText(): CharSequence {
        return inputSms.text
    }

    fun requestSms(messageType: Int) {
        // A null ticket is sent as an empty string.
        authViewModel.sendSmsCode(getCountryCode().toString(), getPhoneText().toString(), messageType, ticket?:"")
    }

    fun onSmsResult(result: Result<String?>?) {
        if (result == null) {
            return
        }

        if (result.hasValue()) {
            // Written only on success; the number is the trimmed code plus the trimmed phone, for
            // example "+86" + "12345678901".
            SettingsStore.getInstance().sessionCache.set(
                SettingKey.SMS_CODE_SENT_AT,
                System.currentTimeMillis()
            )
            SettingsStore.getInstance().sessionCache.set(
                SettingKey.SMS_CODE_MOBILE,
                tvCountryCode.text.trim().toString() + inputPhone.text.trim()
            )

            authViewModel.startCountDown()
        } else if (result.hasError()) {
            HumanNotifyer.notifyError(context, result.error!!)
        }
    }

    fun onCountdownTick(seconds: Int?) {
        if (seconds == null) {
            return
        }
        Logger2.verbose("lalala", "count down $seconds")

        // A tick of 59 shows "59 s" and blocks sending; 0 or less re-enables it and shows the
        // resend label.
        if (seconds > 0) {
            smsEnabled = false
            tvSendSms.text = "$seconds s"
        } else {
            smsEnabled = true
            tvSendSms.text = context.getString(R.string.auth_resend)
        }
    }

    fun onCountryCodeClick(it: View?) {
        // The picker's result arrives in the fragment's onActivityResult under request code 1000.
        SpaceNavigatorProxy.delegate?.openSolmeLio(context, 1000)
    }

    // Message type 4 requests a code for binding, 3 for changing the number.
    fun onSendSmsClick(it: View) {
        // Every pageType other than "bind_mobile" uses type 3.
        if (pageType == "bind_mobile") {
            requestSms(4)
        } else {
            requestSms(3)
        }
    }
}
