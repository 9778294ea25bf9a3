/*
 * Runs a real-name identity check. The "enterRealName" extra selects a mode, a query of the
 * account's verification state starts at launch, and the confirm button submits the typed name and
 * ID-card number through VerifyAction or ReVerifyAction. Three observed SessionViewModel streams
 * deliver the replies; their handlers switch between the input form and the verified panel, report
 * errors, or finish with a "check_code" extra. The handlers write mode, verified and checkCode,
 * and onBackPressed reads them to choose the result returned to the caller.
 */
package cn.lorriren.lite.ui.auth

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import app.coroutine.CoroutineHelper
import app.auth.ui.PlainLinkSpan
import app.auth.ui.QueryVerifyInfoAction
import app.auth.ui.ReVerifyAction
import app.auth.ui.SessionViewModel
import app.auth.ui.VerifyAction
import app.events.Monitor
import cn.lorriren.domain.core.entity.Authenticate
import s.b.model.AuthResult
import s.b.model.BindResult
import cn.lorriren.presentation.base.AbsToolbarActivity
import app.behavior.BehaviorRecorder
import app.core.result.Result
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.LoadingHelper

import app.util2.z_2

import tc.lorriren.R

class RealNameVerifyActivity : AbsToolbarActivity() {
    lateinit var viewModel: SessionViewModel

    var loadingHelper: LoadingHelper? = null

    var verifyLayout: View? = null
    var verifyDoneLayout: View? = null
    var verifyHintView: TextView? = null
    var verifyLayoutText: TextView? = null
    var identityNameView: TextView? = null
    var identityCardView: TextView? = null

    /**
     * Only onVerifyStateChanged sets this; onBackPressed reads it.
     */
    var verified = false

    var mode: AuthMode = AuthMode.VERIFY

    /**
     * Taken from authCode in bind or verify results and returned to the caller as "check_code".
     */
    var checkCode: String? = null

    var enterRealName: String? = null

    /**
     * In re-verify mode, back always cancels. Otherwise it returns OK with check_code when the
     * account showed as verified, even if checkCode was never filled in this session.
     */
    override fun onBackPressed() {
        if (mode == AuthMode.RE_VERIFY_FOR_FORGET_PSW) {
            setResult(Activity.RESULT_CANCELED)
        } else if (verified) {
            val data = Intent()
            data.putExtra("check_code", checkCode)
            setResult(Activity.RESULT_OK, data)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        super.onBackPressed()
    }

    /**
     * The mode is chosen before super.onCreate by comparing the extra with two string resources.
     * Any other value, including null, keeps VERIFY.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        enterRealName = intent.getStringExtra("enterRealName")
        Monitor.logCustom("enterRealName", enterRealName)
        when (enterRealName) {
            getString(R.string.re_verify) -> {
                mode = AuthMode.RE_VERIFY_FOR_FORGET_PSW
            }
            getString(R.string.bind_real_name) -> {
                mode = AuthMode.BIND_FOR_FORGET_PSW
            }
        }

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name_verify)

        // An activity-scoped ViewModelProvider keeps the same SessionViewModel across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(SessionViewModel::class.java)
        title = when (mode) {
            AuthMode.VERIFY,
            AuthMode.BIND_FOR_FORGET_PSW -> ""
            AuthMode.RE_VERIFY_FOR_FORGET_PSW -> ""
        }

        verifyLayout = findViewById(R.id.verify_layout)
        verifyDoneLayout = findViewById(R.id.verify_done_layout)
        verifyHintView = findViewById(R.id.tv_verify_hint)
        verifyLayoutText = findViewById(R.id.tv_verify_layout)
        identityNameView = findViewById(R.id.tv_identity_name)
        identityCardView = findViewById(R.id.tv_identity_card)

        loadingHelper = LoadingHelper(this, LoadingHelper.Type.Loading).apply {
            this.attachToCenter(findViewById(R.id.container))
        }
        // The centered animation is dismissed by onVerifyStateChanged or onVerifyFinished.
        loadingHelper?.playAndShowAnimation()

        findViewById<LoadingButton>(R.id.btn_confirm).setText("")
        findViewById<LoadingButton>(R.id.btn_confirm).setOnClickListener { onConfirmClicked(it) }

        // Each handler dereferences with !!, so these streams must never emit null.
        viewModel.loginState.observe(this) { onBindRealNameResult(it!!) }
        viewModel.captchaState.observe(this) { onVerifyStateChanged(it!!) }
        viewModel.deviceState.observe(this) { onVerifyFinished(it!!) }
        // onBindRealNameResult launches this same query again after a successful bind.
        CoroutineHelper.launch { QueryVerifyInfoAction(viewModel).run() }
    }

    /**
     * Both branches read the same trimmed fields and differ only in the action launched. The
     * button spinner started here is stopped in onVerifyFinished or onBindRealNameResult.
     */
    private fun onConfirmClicked(view: View) {
        findViewById<LoadingButton>(R.id.btn_confirm).startLoading("")
        when (mode) {
            AuthMode.VERIFY, AuthMode.BIND_FOR_FORGET_PSW -> {
                val name = findViewById<EditText>(R.id.input_name).text.trim().toString()
                val identityCard = findViewById<EditText>(R.id.input_id_card).text.trim().toString()
                CoroutineHelper.launch {
                    VerifyAction(viewModel, name, identityCard).run()
                }
            }
            AuthMode.RE_VERIFY_FOR_FORGET_PSW -> {
                val name = findViewById<EditText>(R.id.input_name).text.trim().toString()
                val identityCard = findViewById<EditText>(R.id.input_id_card).text.trim().toString()
                CoroutineHelper.launch {
                    ReVerifyAction(viewModel, name, identityCard).run()
                }
            }
        }
    }

    private fun onVerifyStateChanged(result: Result<AuthResult?>) {
        loadingHelper?.pauseAnimationAndDismiss()
        if (result.hasValue()) {
            // status 1: the real name is already verified for this account
            if (mode == AuthMode.BIND_FOR_FORGET_PSW && result.value?.status == 1) {
                val data = Intent()
                data.putExtra("check_code", checkCode)
                setResult(Activity.RESULT_OK, data)
                finish()
                return
            }
            // In re-verify mode the form is always shown and the hint is hidden, whatever the
            // status.
            val authInfo = result.value!!
            if (mode == AuthMode.RE_VERIFY_FOR_FORGET_PSW) {
                verified = false
                verifyLayout?.visibility = View.VISIBLE
                verifyDoneLayout?.visibility = View.GONE
                verifyLayoutText?.text = "请输入本账号绑定的身份信息"
                verifyHintView?.visibility = View.GONE
            } else if (authInfo.status == 1) {
                Monitor.logCustom("realName")
                BehaviorRecorder.record(Authenticate())
                verified = true
                verifyLayout?.visibility = View.GONE
                verifyDoneLayout?.visibility = View.VISIBLE
                identityNameView?.text = authInfo.identityName
                identityCardView?.text = authInfo.identityCode
            } else {
                verified = false
                verifyLayout?.visibility = View.VISIBLE
                verifyDoneLayout?.visibility = View.GONE
                // The privacy-policy title is inserted into the hint, and its first occurrence
                // becomes a PlainLinkSpan. For example, a hint "Read Privacy Policy" gives start 5
                // and a span over 5..19. The title must therefore appear in the formatted hint.
                verifyHintView?.text = run {
                    val privacy = getString(R.string.lorriren_privacy_policy)
                    val hint = getString(R.string.verify_hint_text, privacy)
                    val span = SpannableStringBuilder()
                    val sb = SpannableStringBuilder(hint)
                    val start = hint.indexOf(privacy)
                    sb.setSpan(StyleSpan(Typeface.NORMAL), 0, sb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sb.setSpan(PlainLinkSpan(this@RealNameVerifyActivity), start, start + privacy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    span.append(sb)
                }
                // Without LinkMovementMethod the PlainLinkSpan would not receive clicks.
                verifyHintView?.movementMethod = LinkMovementMethod.getInstance()
            }
        } else {
            // On error only a notification is shown; the visible layout stays as it was.
            result.error?.let {
                HumanNotifyer.notifyError(this, it)
            }
        }
    }

    /**
     * On success, stores authCode, returns OK with check_code and closes. On failure, stays open
     * so the user can retry.
     */
    private fun onVerifyFinished(result: Result<BindResult?>) {
        findViewById<LoadingButton>(R.id.btn_confirm).stopLoading("")
        loadingHelper?.pauseAnimationAndDismiss()
        if (result.hasValue()) {
            z_2.a(this, "验证实名成功")
            checkCode = result.value?.authCode
            val data = Intent()
            data.putExtra("check_code", checkCode)
            setResult(Activity.RESULT_OK, data)
            finish()
        } else {
            result.error?.let {
                HumanNotifyer.notifyError(this, it)
            }
            z_2.a(this, "")
        }
    }

    /**
     * On success, stores authCode and runs the verification query again instead of finishing here.
     */
    private fun onBindRealNameResult(result: Result<BindResult?>) {
        findViewById<LoadingButton>(R.id.btn_confirm).stopLoading("")
        if (result.hasValue()) {
            Monitor.logCustom("bindRealName", enterRealName)
            checkCode = result.value?.authCode
            CoroutineHelper.launch { QueryVerifyInfoAction(viewModel).run() }
        } else {
            result.error?.let {
                HumanNotifyer.notifyError(this, it)
            }
        }
    }

    /**
     * VERIFY is the default; the other two are set only from matching "enterRealName" values.
     */
    enum class AuthMode {
        VERIFY,
        BIND_FOR_FORGET_PSW,
        RE_VERIFY_FOR_FORGET_PSW
    }
}
