/*
 * Verifies identity by phone number and password, reusing the password-auth layout with the policy
 * block, its checkbox and hint, and the mobile-login link hidden. Phone and country code are
 * prefilled from the intent extras, both inputs are validated against the confirm button, and a
 * tap sends the combined number and password to the auth service's verifyCode. The outcome goes
 * back through AuthViewModel's post helpers, and booleanResult updates reach onVerifyResult.
 * Success sets RESULT_OK and finishes the activity; failure resets the button and shows the error.
 */
package app.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.core.result.Result
import app.home.ResourceIds
import app.space.ui2.AbsFragment
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import tc.lorriren.R

class VerifyPasswordFragment : AbsFragment(), TitleProvider {

    private lateinit var viewModel: AuthViewModel

    private var loginForm: PhoneNumberInput? = null
    private lateinit var btnConfirm: LoadingButton
    private lateinit var phoneInput: EditText
    private lateinit var pswInput: EditText

    override val title: CharSequence
        get() = getString(R.string.verify_psw)
    override val description: CharSequence
        get() = "请输入本账号绑定的手机号和密码进行身份验证"

    override fun getContentLayoutId(): Int = R.layout.fragment_psw_auth

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this, spaceStore).get(AuthViewModel::class.java)
        // Registered before the views are bound; onVerifyResult uses btnConfirm, which is set just
        // below.
        viewModel.booleanResult.observe(viewLifecycleOwner, Observer { onVerifyResult(it) })

        btnConfirm = requireView().findViewById(ResourceIds.btn_confirm)
        phoneInput = requireView().findViewById(ResourceIds.input_phone_num)
        pswInput = requireView().findViewById(ResourceIds.input_password)

        // stopLoading restores this same label on null or failure, so the text appears in three
        // places.
        btnConfirm.text = "验证"

        // Unlike the login screen, these controls are hidden, and no forgot-password or
        // clear-input handlers are wired.
        requireView().findViewById<View>(ResourceIds.layout_agree_policy).visibility = View.GONE
        requireView().findViewById<TextView>(ResourceIds.btn_mobile_login).visibility = View.GONE
        requireView().findViewById<TextView>(ResourceIds.tv_agree_hint).visibility = View.GONE
        requireView().findViewById<CheckBox>(ResourceIds.agree_policy_checkbox).visibility = View.GONE

        val countryCode = activity?.intent?.getStringExtra("country_code")
        val phoneNumber = activity?.intent?.getStringExtra("phone_number")
        loginForm = PhoneNumberInput(requireContext(), requireView(), countryCode, phoneNumber)
        val vi = InputViewValidator(btnConfirm)
        vi.attach(activity, phoneInput, loginForm!!.phoneValidator, true)
        // PasswordLengthCheck returns true only for eight or more characters, with null counting
        // as zero.
        vi.attach(activity, pswInput, PasswordLengthCheck, false)
        btnConfirm.setOnClickListener(this::onVerifyClick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        loginForm?.onCountryCodeResult(requestCode, resultCode, data)
    }

    /**
     * Null only resets the label; a value means success; anything else carries an error that is
     * shown.
     */
    private fun onVerifyResult(state: Result<Boolean?>?) {
        if (state == null) {
            btnConfirm.stopLoading("验证")
            return
        }
        // Success checks only that a value is present, not what the Boolean holds.
        if (state.hasValue()) {
            btnConfirm.stopLoading("验证成功")
            // RESULT_OK is the only result set here; on failure the activity stays open for
            // another attempt.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            return
        }
        btnConfirm.stopLoading("验证")
        // Assumes a result without a value always carries an error.
        HumanNotifyer.notifyError(context, state.error!!, true)
    }

    private fun onVerifyClick(v: View) {
        // Uses the form's country code and the raw phone input text, e.g. "86" and "13800000000"
        // give "8613800000000".
        val phoneNumber = "${loginForm?.getCountryCode()}${phoneInput.text}"
        btnConfirm.startLoading("验证中")
        val password = pswInput.text.toString()
        val verifyPasswordUseCase = viewModel.spaceComponent.getAuthService()
        // The subscription is kept in the view model's disposables, and both outcomes are routed
        // through AuthViewModel's static post helpers.
        viewModel.disposables.add(verifyPasswordUseCase.verifyCode(phoneNumber, password, null)
            .subscribe({ AuthViewModel.postBoolean(viewModel, it) }, { AuthViewModel.postBooleanError(viewModel, it) }))
    }

}
