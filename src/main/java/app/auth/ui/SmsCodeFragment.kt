/*
 * Drives a screen where the user enters an SMS code sent to a phone number taken from the hosting
 * activity's intent. What happens after confirming depends on an integer scene read from the
 * fragment arguments. onActivityCreated checks the intent extras, subscribes to three
 * AuthViewModel LiveData results, sets up the button and input helpers, builds an
 * SmsCodeController and installs the click handler. A click either starts an SMS login, starts a
 * code verification that yields a ticket, or, for scene 2, opens the reset-password page directly.
 * The observers then navigate onward, finish the activity with a result, or show the error.
 */
package app.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.usecase.LoginUseCase
import app.account.usecase.PhoneVerifier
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

class SmsCodeFragment : AbsFragment(), TitleProvider {

    /**
     * Selects the flow. It is read from the "scene" argument in both onCreate and
     * onActivityCreated, so it stays 0 when the fragment was built without newInstance.
     */
    private var scene = 0
    private lateinit var phoneNum: String
    private lateinit var countryCode: String
    private lateinit var btnConfirm: LoadingButton
    private lateinit var inputSms: EditText
    private lateinit var controller: SmsCodeController
    private lateinit var viewModel: AuthViewModel

    /**
     * Created in onActivityCreated once the clear button exists in the view, so it is null before
     * then.
     */
    private var cleaner: InputViewCleaner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here too, so a host that reads the title once the page is created gets its scene's.
        scene = arguments?.getInt("scene") ?: 0
    }

    /**
     * Built from the activity intent rather than the phoneNum field, so it works before
     * onActivityCreated fills the lateinit fields. A missing extra becomes an empty string, and
     * the country code and number are joined with no separator.
     */
    override val description: CharSequence
        get() {
        val countryCode = activity?.intent?.getStringExtra(
            "country_code"
        ) ?: ""
        val phoneNumber = activity?.intent?.getStringExtra(
            "phone_number"
        ) ?: ""
        return getString(R.string.auth_sms_code_has_sent_to_phone, countryCode + phoneNumber)
        }

    override fun getContentLayoutId(): Int = R.layout.fragment_sms_validate

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment and built through spaceStore, so its LiveData
        // and disposables last as long as the fragment.
        viewModel = ViewModelProvider(this, spaceStore).get(AuthViewModel::class.java)
        scene = arguments?.getInt("scene") ?: 0
        // Logs an entry event only for scenes 0, 2 and 5; other scenes log nothing here.
        when (scene) {
            0 -> {
                Monitor.logGroup36("enterSmsCode")
            }
            2 -> {
                Monitor.logGroup03("forgetpassword_enter", "修改密码页")
            }
            5 -> {
                Monitor.logCustom("enterOldPhoneCode")
            }
        }

        val intentCountryCode = activity?.intent?.getStringExtra(
            "country_code"
        )
        val intentPhoneNumber = activity?.intent?.getStringExtra(
            "phone_number"
        )
        val smsTicket = activity?.intent?.getStringExtra(
            "sms_ticket"
        )

        // Both extras are required. If either is null or empty, the activity is cancelled and
        // finished, and the return skips all setup below, leaving btnConfirm and controller
        // uninitialised.
        if (intentCountryCode.isNullOrEmpty() || intentPhoneNumber.isNullOrEmpty()) {
            CommonUtils.showToast(context, "参数错误，手机号或国家代码为空")
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
            return
        }
        // The smart cast after the check lets the nullable extras fill the non-null lateinit
        // fields.
        countryCode = intentCountryCode
        phoneNum = intentPhoneNumber

        // Shows the outcome of the scene 0 login chain. A null result only resets the button text.
        viewModel.profileResult.observe(viewLifecycleOwner, Observer { result ->
            if (result != null) {
                if (result.hasValue()) {
                    btnConfirm.stopLoading("登录成功")

                    SpaceNavigatorProxy.openAuthPage(
                        requireContext(),
                        "handle_login_result",
                        "输入验证码页",
                        ""
                    )
                } else {
                    btnConfirm.stopLoading("登录")
                    // The code treats error as non-null whenever hasValue is false; the !! throws
                    // otherwise.
                    HumanNotifyer.notifyError(context, result.error!!)
                    Monitor.logGroup03("login_result", "失败", HumanNotifyer.mapToReason(result.error), "手机验证码登录")
                }
            } else {
                btnConfirm.stopLoading("登录")
            }
        })

        viewModel.phoneResult.observe(viewLifecycleOwner, Observer { result ->
            btnConfirm.stopLoading("下一步")
            if (result != null) {
                if (result.hasValue()) {
                    // result.value is the ticket from verification. Scenes 1 and 2 pass it to the
                    // reset page, and scene 1 also passes the entered code. Scene 5 passes it to
                    // the bind-mobile page, scene 6 only reports success, and any other scene does
                    // nothing on success.
                    when (scene) {
                        1 -> {
                            SpaceNavigatorProxy.openAuthPage(
                                requireContext(),
                                "reset_psw",
                                "输入验证码页",
                                "",
                                countryCode,
                                phoneNum,
                                smsCode = controller.getSmsText().toString(),
                                smsTicket = result.value
                            )
                        }
                        2 -> {
                            SpaceNavigatorProxy.openAuthPage(
                                requireContext(),
                                "reset_psw",
                                "修改密码页",
                                "",
                                countryCode,
                                phoneNum,
                                smsTicket = result.value
                            )
                        }
                        5 -> {
                            SpaceNavigatorProxy.openBindMobilePage(
                                this,
                                "change_mobile",
                                false,
                                null,
                                null,
                                result.value
                            )
                        }
                        6 -> {
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }
                    }

                } else {
                    // A failed verification clears the entered code, so the user must type it
                    // again.
                    controller.clearInput()
                    HumanNotifyer.notifyError(context, result.error!!)
                }
            }
        })

        // On success, shows a toast and finishes with RESULT_OK; on failure, clears the input and
        // shows the error.
        viewModel.loginResult.observe(viewLifecycleOwner, Observer { result ->
            btnConfirm.stopLoading("更换手机号")
            if (result != null) {
                if (result.hasValue()) {
                    CommonUtils.showToast(context, "更换手机号成功！")
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                } else {
                    controller.clearInput()
                    HumanNotifyer.notifyError(context, result.error!!)
                }
            }
        })

        // These views are looked up here because the content view exists by now; view!! throws if
        // it does not.
        btnConfirm = view!!.findViewById(ResourceIds.btn_confirm) as LoadingButton
        inputSms = view!!.findViewById(ResourceIds.input_sms) as EditText
        // Scenes 1, 2 and 5 show the next-step text, scene 6 shows the verify text, and every
        // other scene shows the login text.
        val title = when (scene) {
            1, 2, 5 -> R.string.general_next_step
            6 -> R.string.verify_sms
            else -> R.string.auth_login
        }
        btnConfirm.setText(title)

        // The hint is shown only for scenes outside 1, 2, 5 and 6, such as 0.
        view!!.findViewById<TextView>(ResourceIds.tv_account_auto_create_hint).visibility = when(scene) {
            1, 2, 5, 6 -> View.GONE
            else-> View.VISIBLE
        }

        cleaner = InputViewCleaner(view!!.findViewById(ResourceIds.btn_clear_input_sms))
        cleaner!!.attach(inputSms)
        val validator = InputViewValidator(btnConfirm)
        // Ties btnConfirm to checks on inputSms made with PhoneLengthChecker.instance.
        validator.attach(activity, inputSms, PhoneLengthChecker.instance, true)

        // Built only after countryCode and phoneNum are set. The click handler and the phoneResult
        // observer read the entered code through it.
        controller = SmsCodeController(
            requireContext(),
            requireView(),
            this,
            viewModel,
            countryCode,
            phoneNum,
            scene
        )

        // Branches on scene for each click. Scene 4 and any unlisted value do nothing.
        btnConfirm.setOnClickListener {
            when (scene) {
                0 -> {
                    btnConfirm.startLoading("登录中")
                    val smsCode = controller.getSmsText().toString()
                    val disposables = viewModel.disposables
                    val loginUseCase = viewModel.spaceComponent.loginUseCase()
                    val completePhoneNum = countryCode + phoneNum
                    val subject = io.reactivex.subjects.PublishSubject.create<Boolean>()
                    // Logs in with the full number, which is the country code followed by the
                    // number. LoginCallback wraps subject, so the login outcome reaches the chain
                    // below as its emissions.
                    loginUseCase.accountMgr.loginBySmsCode(
                        completePhoneNum,
                        smsCode,
                        null,
                        LoginUseCase.LoginCallback(subject)
                    )
                    // after login succeeds, continue with loading the profile
                    val profileSource = subject.observeOn(ExecutorHolder.getExecutor())
                        .doOnNext { loginUseCase.notifyAuthRefresh(it) }
                        .flatMap { loginUseCase.loadProfileOnRefresh(it) }
                    // The subscription goes into the view model's disposables. Profile values and
                    // errors are passed back through the static AuthViewModel helpers.
                    disposables.add(profileSource.subscribe({ AuthViewModel.postProfileHeader(viewModel, it) }, { AuthViewModel.postProfileError(viewModel, it) }))
                    Monitor.logGroup36("clickSmsCodeLogin", "no")
                    Monitor.logGroup03("login_click", "输入验证码页")
                }
                // Verifies the code and expects a String ticket. Scene 2 is not in this branch and
                // is handled separately below.
                1, 3, 5, 6 -> {
                    btnConfirm.startLoading("下一步")
                    val smsCode = controller.getSmsText().toString()
                    val disposables = viewModel.disposables
                    val phoneVerifier = viewModel.spaceComponent.getVipInfo()
                    val completePhoneNum = countryCode + phoneNum
                    // verification type sent along with the code for each scene
                    val verifyType = when (scene) {
                        // For example, scene 5 sends 3, and scene 6 falls through to else and
                        // sends 2.
                        1 -> 5
                        3 -> 4
                        5 -> 3
                        else -> 2
                    }
                    // BehaviorSubject keeps its latest value, so an emission made before the
                    // subscribe below still reaches the subscriber.
                    val subject = io.reactivex.subjects.BehaviorSubject.create<String>()
                    phoneVerifier.accountMgr.loginByCode(
                        completePhoneNum,
                        smsCode,
                        verifyType,
                        PhoneVerifier.PhoneCallback(subject)
                    )
                    // The ticket or error is passed back through AuthViewModel helpers, while the
                    // phoneResult observer above handles navigation.
                    disposables.add(subject.subscribe({ AuthViewModel.postPhoneResult(viewModel, it) }, { AuthViewModel.postPhoneError(viewModel, it) }))
                    if (scene == 1) {
                        Monitor.logGroup36("forgetPasswordVerifySmsCode")
                    }
                }
                2 -> {
                    btnConfirm.startLoading("下一步")
                    val smsCode = controller.getSmsText().toString()
                    // This scene makes no verification call; the code goes straight to the reset
                    // page through the delegate, and the ?. makes this a no-op when delegate is
                    // null.
                    SpaceNavigatorProxy.delegate?.openResetPassword(this, "reset_psw", null, null, null, smsCode)
                }
            }

        }
    }

    companion object {

        /**
         * Stores the scene in the fragment's arguments and creates the Bundle if none exists yet,
         * so onCreate can read it.
         */
        fun newInstance(scene: Int): SmsCodeFragment {
            val fragment = SmsCodeFragment()
            val args = fragment.arguments
                ?: Bundle().also {
                    fragment.arguments = it
                }
            args.putInt("scene", scene)
            return fragment
        }
    }

    /**
     * Copies the activity's is_start_page flag into the returned data before the base class
     * handles it. isStart is null only when there is no activity, and nothing is added when data
     * is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isStart = activity?.intent?.getBooleanExtra("is_start_page", false)
        data?.putExtra("is_start_page", isStart)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Scene 0, scene 3 and any unknown value fall back to the quick-login title. scene is already
     * set in onCreate, so the title is correct before the view exists.
     */
    override val title: CharSequence
        get() {
        val res = when (scene) {
            1, 2 -> R.string.auth_reset_password
            5 -> R.string.auth_change_mobile
            6 -> R.string.verify_sms
            else -> R.string.auth_quick_login
        }
        return getString(res)
        }
}
