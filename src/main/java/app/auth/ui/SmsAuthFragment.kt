/*
 * Phone-number entry screen for SMS-code login, forgotten-password and change-password flows,
 * chosen by a scene integer that onCreate reads from the arguments. onCreate must run before
 * onActivityCreated, because the scene decides the title and description, which views are shown,
 * and which auth page the confirm button opens with the entered country code and number. In the
 * login scene, continuing requires the policy checkbox, and third-party login and a switch to
 * password login are offered. onActivityResult forwards results to a pending third-party login
 * handler and to the phone input helper.
 */
package app.auth.ui

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.IntDef
import androidx.lifecycle.ViewModelProvider

import cn.lorriren.lite.widget.PlatformLoginView
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import cn.lorriren.standard.ui.widget.LoadingHelper

import app.util2.CommonUtils
import app.events.Monitor
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy

import tc.lorriren.R

class SmsAuthFragment : AbsFragment(), TitleProvider {


    /**
     * Limits scene values to the three SCENE_ constants for lint checks only; the annotation is
     * not kept at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(SCENE_LOGIN, SCENE_FORGET_PSW, SCENE_CHANGE_PSW)
    annotation class Scene

    /**
     * Stays at login until onCreate reads the "scene" argument; every view setup and click branch
     * below switches on it.
     */
    private var scene: Int = SCENE_LOGIN
    private var inputHelper: PhoneNumberInput? = null
    private var inputCleaner: InputViewCleaner? = null
    private lateinit var inputPhone: EditText
    private lateinit var platformLoginView: PlatformLoginView
    lateinit var btnConfirm: LoadingButton
    var loadingHelper: LoadingHelper? = null
    lateinit var checkBox: CheckBox

    /**
     * Both password scenes share the reset-password title; login and any unknown value get the
     * quick-login title.
     */
    override val title: CharSequence
        get() = when (scene) {
        SCENE_FORGET_PSW,
        SCENE_CHANGE_PSW -> {
            getString(R.string.auth_reset_password)
        }
        else ->
            getString(R.string.auth_quick_login)
    }


    /**
     * Only the password scenes show a hint asking for the bound phone number; login gets an empty
     * description.
     */
    override val description: CharSequence
        get() {
        return when (scene) {
            SCENE_FORGET_PSW,
            SCENE_CHANGE_PSW -> getString(R.string.auth_input_binded_phone_number)
            else -> ""
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_get_sms_code
    }


    /**
     * Logs a back event labelled with the current page, then reports whether child fragments are
     * visible; an unknown scene logs nothing.
     */
    override fun hasVisibleChild(): Boolean {
        when (scene) {
            SCENE_LOGIN -> {
                Monitor.logGroup03("loginpage_back", "手机验证码登录页")
            }

            SCENE_FORGET_PSW -> {
                Monitor.logGroup03("loginpage_back", "找回密码页")

            }
            SCENE_CHANGE_PSW -> {
                Monitor.logGroup03("loginpage_back", "修改密码页")
            }
        }
        return CommonUtils.hasVisibleFragments(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val viewModel = ViewModelProvider(this, spaceStore)
            .get(
                AuthViewModel::class.java
            )

        btnConfirm = requireView().findViewById(R.id.btn_confirm)
        inputPhone = requireView().findViewById(R.id.input_phone_num)
        platformLoginView = requireView().findViewById(R.id.layout_other_login)
        checkBox = requireView().findViewById(R.id.agree_policy_checkbox)
        // The loading overlay attaches to the activity's auth_container rather than to this
        // fragment's own view.
        loadingHelper = LoadingHelper(requireContext(), LoadingHelper.Type.Loading).apply {
            attachToCenter(requireActivity().findViewById<FrameLayout>(R.id.auth_container))
        }

        if (scene == SCENE_LOGIN) {
            requireView().findViewById<View>(R.id.layout_agree_policy).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_agree_hint).text = PolicyTextBuilder().buildPolicyText(requireContext())
            requireView().findViewById<TextView>(R.id.tv_agree_hint).movementMethod = LinkMovementMethod.getInstance()
            // The box starts checked only when the launching intent sets
            // default_check_agree_policy; a missing extra or a detached activity leaves it
            // unchecked.
            checkBox.isChecked = activity?.intent?.getBooleanExtra("default_check_agree_policy", false) ?: false
        } else {
            requireView().findViewById<View>(R.id.layout_agree_policy).visibility = View.GONE
        }


        if (scene == SCENE_LOGIN) {
            // Third-party options are shown without the mobile-login entry, and their presenter
            // gets a callback that holds this fragment.
            platformLoginView.visibility = View.VISIBLE
            platformLoginView.currentPage = "手机验证码登录页"
            platformLoginView.mobileLoginButton.visibility = View.GONE
            platformLoginView.presenter =
                PlatformLoginView.LoginPresenter(
                    spaceContext,
                    requireContext(),
                    PlatformLoginCallback2(
                        this
                    )
                )
        } else {
            platformLoginView.visibility = View.GONE
        }


        btnConfirm.text = getString(R.string.auth_send_sms_code)
        // Either prefill value may be null; both are passed to PhoneNumberInput as they are.
        val code = activity?.intent?.getStringExtra("country_code")
        val number = activity?.intent?.getStringExtra("phone_number")
        inputHelper = PhoneNumberInput(
            requireContext(),
            requireView(), code, number
        )

        // Gates btnConfirm on the helper's phoneValidator for inputPhone, so inputHelper must
        // already exist or the !! throws.
        InputViewValidator(btnConfirm)
            .attach(activity, inputPhone, inputHelper!!.phoneValidator, true)


        inputCleaner = InputViewCleaner(requireView().findViewById(R.id.btn_clear_input_phone))
        inputCleaner!!.attach(inputPhone)

        btnConfirm.setOnClickListener {
            when (scene) {
                SCENE_LOGIN -> {
                    // Without the policy box checked, login shows a toast and returns before any
                    // navigation or logging.
                    if (!checkBox.isChecked) {
                        CommonUtils.showToast(context, "请先勾选阅读并同意相关协议")
                        return@setOnClickListener
                    }
                    // Arguments are the flow key, the page label, an empty third value, and the
                    // country code and number as read at click time.
                    SpaceNavigatorProxy.openAuthPage(
                        requireContext(),
                        "sms_auth",
                        "手机验证码登录页",
                        "",
                        inputHelper!!.getCountryCode().toString(),
                        inputHelper!!.getPhoneNumber().toString()
                    )
                    Monitor.logGroup36("getSmsCode")
                }
                SCENE_FORGET_PSW -> {
                    SpaceNavigatorProxy.openAuthPage(
                        requireContext(),
                        "sms_auth_forgot_psw",
                        "找回密码页",
                        "",
                        inputHelper!!.getCountryCode().toString(),
                        inputHelper!!.getPhoneNumber().toString()
                    )
                    Monitor.logGroup36("forgetPasswordGetSmsCode")
                }
                // Unlike the other two branches, this one opens its page without logging a click
                // event.
                SCENE_CHANGE_PSW -> {
                    SpaceNavigatorProxy.openAuthPage(
                        requireContext(), "sms_auth_reset_psw", "修改密码页", "",
                        inputHelper!!.getCountryCode().toString(), inputHelper!!.getPhoneNumber().toString()
                    )
                }
            }
        }

        // Password scenes hide the password-login link (INVISIBLE keeps its space) and the
        // auto-create hint (GONE); login shows both and wires the link.
        when (scene) {
            SCENE_CHANGE_PSW, SCENE_FORGET_PSW -> {
                requireView().findViewById<TextView>(R.id.btn_login_by_password)
                    .visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_account_auto_create_hint).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tv_account_auto_create_hint)
                    .visibility = View.VISIBLE

                requireView().findViewById<TextView>(R.id.btn_login_by_password)
                    .visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.btn_login_by_password).setOnClickListener {
                    // Carries whatever country code and number are typed so far into the password
                    // page, with "切换登录" as the third argument.
                    SpaceNavigatorProxy.openAuthPage(
                        requireContext(), "psw_auth", "手机验证码登录页", "切换登录",
                        inputHelper!!.getCountryCode().toString(), inputHelper!!.getPhoneNumber().toString()
                    )
                    Monitor.logGroup36("clickPassword")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Copies the start-page flag from this activity's intent into the result before the
        // superclass and the handlers see it; when data is null, nothing is added.
        val isStartPage = activity?.intent?.getBooleanExtra("is_start_page", false)
        data?.putExtra("is_start_page", isStartPage)
        super.onActivityResult(requestCode, resultCode, data)
        // Hand the result to the pending third-party login handler, if any
        val authHandler = SpanListenerHolder.listener
        if (authHandler != null) {
            authHandler.a(requestCode, resultCode, data)
        }
        // inputHelper is still null if onActivityCreated has not run, so the result is then
        // skipped here.
        inputHelper?.onCountryCodeResult(requestCode, resultCode, data)
    }


    companion object {
        const val SCENE_LOGIN = 0
        const val SCENE_FORGET_PSW = 1
        const val SCENE_CHANGE_PSW = 2

        /**
         * Stores the scene under "scene", which onCreate reads back; the page_from and method
         * arguments that onCreate also reads are not set here.
         */
        fun newInstance(@Scene scene: Int): SmsAuthFragment {
            return SmsAuthFragment().apply { arguments = (arguments ?: Bundle()).apply { putInt("scene", scene) } }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "scene" key makes getInt return 0, which equals SCENE_LOGIN; the elvis only
        // covers null arguments.
        scene = arguments?.getInt("scene") ?: SCENE_LOGIN
        val origin = arguments?.getString("page_from")
        val method = arguments?.getString("method")

        when (scene) {
            SCENE_LOGIN -> {
                // The login entry event carries the origin and method from arguments, either of
                // which may be null; the password scenes log only a page label.
                Monitor.logGroup03("login_enter", origin, method, "手机验证码登录页")
            }

            SCENE_FORGET_PSW -> {
                Monitor.logGroup03("forgetpassword_enter", "找回密码页")
            }
            SCENE_CHANGE_PSW -> {
                Monitor.logGroup03("forgetpassword_enter", "修改密码页")
            }
        }
    }

}
