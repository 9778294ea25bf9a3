/*
 * Shows a confirm-or-cancel screen for a scanned QR login. It reads the QR token and the CSRF
 * token and timestamp from the hosting activity's intent, and each button sends a decision with
 * them to the view model's verifyDecision. It observes verifyResult, and for any result it shows a
 * toast and finishes the activity. The cancel flag decides which message a successful result gets.
 */
package app.auth.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import app.space.ui2.AbsFragment
import app.core.result.Result
import app.events.Monitor
import app.util2.CommonUtils
import tc.lorriren.R

class QrLoginCheckFragment : AbsFragment() {
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_qr_code_login_check
    }

    private lateinit var vm: AuthViewModel
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    private lateinit var token: String
    private lateinit var csrfToken: String
    private lateinit var csrfTs: String

    /**
     * Set only by the cancel button, so a result with a value is reported as a cancellation rather
     * than a success.
     */
    private var cancelled = false

    private fun onLoginResult(result: Result<Boolean?>) {
        if (result.hasValue()) {
            if (cancelled) {
                CommonUtils.showToastMessage(context, "登录取消")
            } else {
                CommonUtils.showToastMessage(context, "登录成功！")
            }
        } else {
            CommonUtils.showToastMessage(context, "登录失败：" + result.error?.message)
        }
        // The activity finishes after success, cancellation and failure alike.
        activity?.finish()
    }

    private fun onConfirmClick(view: View) {
        Monitor.logGroup04("login", "confirm")
        // Confirm sends decision "0" and cancel sends "1", each with the same three intent values.
        vm.verifyDecision("0", token, csrfToken, csrfTs)
    }

    private fun onCancelClick(view: View) {
        Monitor.logGroup04("login", "cancel")
        vm.verifyDecision("1", token, csrfToken, csrfTs)
        // The flag is set after the request is sent, not before.
        cancelled = true
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        Monitor.logGroup04("login", "show")
        confirmButton = requireView().findViewById(R.id.btn_confirm_login)
        cancelButton = requireView().findViewById(R.id.btn_cancel_login)
        confirmButton?.setOnClickListener { onConfirmClick(it) }
        cancelButton?.setOnClickListener { onCancelClick(it) }

        val intent = activity?.intent
        if (intent != null) {
            // A missing extra throws here. With no activity the three fields stay unset, and a
            // later button click fails on first access.
            token = intent.getStringExtra("qr_code_token")!!
            csrfToken = intent.getStringExtra("qr_code_csrf_token")!!
            csrfTs = intent.getStringExtra("qr_code_csrf_ts")!!
        }

        // The observer is registered on the view lifecycle, so results only arrive while the view
        // exists.
        vm = ViewModelProvider(this, spaceStore)[AuthViewModel::class.java]
        vm.verifyResult.observe(viewLifecycleOwner) { onLoginResult(it) }
    }
}
