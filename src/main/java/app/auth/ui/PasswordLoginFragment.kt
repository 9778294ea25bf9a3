/*
 * Runs the password login screen. It binds the shared password-auth layout, prefills phone and
 * country code from the activity's intent extras, and wires validators and clear buttons to the
 * two inputs. Tapping confirm with the policy box checked logs in with country code plus phone
 * number, then loads the profile on a background executor and hands it to the view model. The
 * fragment observes the view model's profile state and either opens the login-result page and
 * finishes its activity, or resets the button and shows the error. Views and the view model are
 * set in onActivityCreated, so every handler relies on that having run first.
 */
package app.auth.ui

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.usecase.LoginUseCase
import app.core.result.Result
import cn.lorriren.user.domain.entity.Profile
import app.events.Monitor
import app.home.ResourceIds
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import tc.lorriren.R

class PasswordLoginFragment : AbsFragment(), TitleProvider {

    /**
     * Obtained from ViewModelProvider with spaceStore as factory; the login subscription is added
     * to its disposables rather than held by the fragment.
     */
    private lateinit var viewModel: AuthViewModel

    /**
     * Built in onActivityCreated from the intent extras; login and forgot-password both read the
     * country code and phone number back from it.
     */
    private var loginForm: PhoneNumberInput? = null
    private lateinit var btnConfirm: LoadingButton
    private lateinit var phoneInput: EditText
    private lateinit var pswInput: EditText
    private lateinit var agreeCheckBox: CheckBox
    override val title: CharSequence
        get() = getString(R.string.auth_login_by_password)
    override val description: CharSequence
        get() = ""


    /**
     * Same layout as VerifyPasswordFragment, which hides the parts this screen shows.
     */
    override fun getContentLayoutId(): Int = R.layout.fragment_psw_auth

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must exist before profileState is observed and before any click, since onLoginClick
        // routes its result through this view model.
        viewModel = ViewModelProvider(this, spaceStore).get(AuthViewModel::class.java)
        Monitor.logGroup36("enterPassword")
        // Every login outcome arrives through onViewModelResult, bound to the view lifecycle so
        // updates stop once the view is destroyed.
        viewModel.profileState.observe(viewLifecycleOwner, Observer { onViewModelResult(it) })
        btnConfirm = requireView().findViewById(ResourceIds.btn_confirm)
        phoneInput = requireView().findViewById(ResourceIds.input_phone_num)
        pswInput = requireView().findViewById(ResourceIds.input_password)
        agreeCheckBox = requireView().findViewById(ResourceIds.agree_policy_checkbox)

        btnConfirm.text = getString(R.string.auth_login)

        requireView().findViewById<View>(ResourceIds.layout_agree_policy).setVisibility(View.VISIBLE)

        requireView().findViewById<TextView>(ResourceIds.tv_agree_hint)
            .setText(PolicyTextBuilder().buildPolicyText(requireContext()))
        requireView().findViewById<TextView>(ResourceIds.tv_agree_hint).movementMethod = LinkMovementMethod.getInstance()

        // Either extra may be null when the activity was started without it; PhoneNumberInput
        // receives them as they are.
        val countryCode = activity?.intent?.getStringExtra("country_code")
        val phoneNumber = activity?.intent?.getStringExtra("phone_number")
        loginForm = PhoneNumberInput(requireContext(), requireView(), countryCode, phoneNumber)
        // One validator tied to the confirm button is attached to both inputs, taking the phone
        // rule from the form.
        val vi = InputViewValidator(btnConfirm)
        vi.attach(activity, phoneInput, loginForm!!.phoneValidator, true)
        vi.attach(activity, pswInput, PasswordLengthValidator, false)

        InputViewCleaner(requireView().findViewById(ResourceIds.btn_clear_input_phone))
            .attach(phoneInput)
        InputViewCleaner(requireView().findViewById(ResourceIds.btn_clear_input_psw))
            .attach(pswInput)

        btnConfirm.setOnClickListener(this::onLoginClick)

        val tip = requireView().findViewById<TextView>(ResourceIds.btn_forget_password)
        val str = "忘记了？找回密码"

        val ssb = SpannableStringBuilder(str)
        val color = requireContext().resources.getColor(R.color.textColorPrimary)

        // The text has eight characters; the span runs from index 4 to 8, so the first four keep
        // the default color and the last four get textColorPrimary.
        ssb.setSpan(ForegroundColorSpan(color), 4, ssb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tip.text = ssb
        tip.setOnClickListener(this::onForgetPasswordClick)

        requireView().findViewById<TextView>(ResourceIds.btn_mobile_login).setOnClickListener(this::onBackClick)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands each activity result to the form's onCountryCodeResult; the safe call skips it if
        // the form was not built yet.
        loginForm?.onCountryCodeResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page_from and method arguments are null when the fragment has no arguments, and are
        // logged as such.
        Monitor.logGroup03("login_enter", arguments?.getString("page_from"), arguments?.getString("method"), "账密登录页")
    }

    /**
     * Three cases: null only resets the button label, a value means login succeeded, and anything
     * else carries an error that is shown and logged with its mapped reason.
     */
    private fun onViewModelResult(state: Result<Profile>?) {
        if (state == null) {
            btnConfirm.stopLoading(getString(R.string.auth_login))
            return
        }
        if (state.hasValue()) {
            btnConfirm.stopLoading("登录成功")
            // The result page takes over, so this fragment's activity is closed after navigation.
            SpaceNavigatorProxy.openAuthPage(requireContext(),
                "handle_login_result", "账密登录页", "")
            activity?.finish()
            return
        }
        btnConfirm.stopLoading(getString(R.string.auth_login))
        // Assumes a result without a value always carries an error.
        HumanNotifyer.notifyError(context, state.error!!, true)
        Monitor.logGroup03("login_result", "失败", HumanNotifyer.mapToReason(state.error), "账号密码登录")
    }

    override fun hasVisibleChild(): Boolean {
        Monitor.logGroup03("loginpage_back", "账密登录页")
        // Logs a back event on every call, then reports whether any child fragment is visible.
        return CommonUtils.hasVisibleFragments(this)
    }

    // click listener
    private fun onLoginClick(view: View) {
        // The policy checkbox gates login; when unchecked, a toast is shown and the button never
        // enters loading.
        if (!agreeCheckBox.isChecked) {
            CommonUtils.toast(context, "请先勾选阅读并同意相关协议")
            return
        }
        btnConfirm.startLoading("登录中")
        // Non-null here because this listener is set only after the form is created in
        // onActivityCreated.
        val countryCode = loginForm!!.getCountryCode().toString()
        val phoneNum = loginForm!!.getPhoneNumber().toString()
        val password = pswInput.text.toString()
        // log in with the complete phone number, then load the profile from the login result
        val loginUseCase = viewModel.spaceComponent.loginUseCase()
        // Plain concatenation with no separator, e.g. "86" and "13800000000" give "8613800000000".
        val completePhoneNum = countryCode + phoneNum
        // The subject bridges the callback-based login into Rx: LoginCallback receives it, and
        // each Boolean it emits drives the rest of the chain.
        val subject = io.reactivex.subjects.PublishSubject.create<Boolean>()
        loginUseCase.accountMgr.loginByPassword(completePhoneNum, password, null, LoginUseCase.LoginCallback(subject))
        val profileSource = subject
            .observeOn(ExecutorHolder.getExecutor())
            .doOnNext { loginUseCase.notifyAuthRefresh(it) }
            .flatMap { loginUseCase.loadProfileOnRefresh(it) }
        // Both success and failure go through AuthViewModel's static post helpers instead of
        // touching views here.
        viewModel.disposables.add(profileSource.subscribe({ AuthViewModel.postProfile(viewModel, it) }, { AuthViewModel.postProfileUpdateError(viewModel, it) }))
        Monitor.logGroup36("clickPasswordLogin")
        Monitor.logGroup03("login_click", "账密登录页")
    }

    private fun onForgetPasswordClick(view: View) {
        Monitor.logGroup36("clickForgetPassword")
        // Opens the SMS forgot-password flow with the current country code and phone, then closes
        // this activity.
        SpaceNavigatorProxy.openAuthPage(requireContext(),
            "get_sms_forgot_psw",
            "账密登录页",
            "",
            "${loginForm?.getCountryCode()}",
            "${loginForm?.getPhoneNumber()}")
        activity?.finish()
    }

    private fun onBackClick(view: View) {
        Monitor.logGroup03("loginpage_back", "账密登录页")
        activity?.finish()
    }
}
