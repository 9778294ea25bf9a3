/*
 * Screen for setting a new password after SMS verification, in one of two scenes read from the
 * fragment arguments. In onActivityCreated it checks the launching intent for the extras the scene
 * needs and either finishes with RESULT_CANCELED or wires the confirm button to a matching
 * handler. Each handler submits the password through the account manager, bridging its callback
 * into an Rx stream kept in the view model's disposables. The view model's result LiveData drives
 * onResetResult and onLoginResult. In the change-password scene a successful reset also triggers
 * logout, and onLogoutSuccess tears down session state and ends the process.
 */
package app.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider

import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

import account.entity.UserProfileManager
import app.account.usecase.ChangePasswordUseCase
import app.activity.ActivityRegistry
import app.disk.SignalToggle
import app.events.Monitor
import app.frontier.client.FrontierManager
import app.home.ResourceIds
import api.client.RequestBuilder
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.core.result.Result
import cn.lorriren.user.domain.entity.Profile
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util3.Logger2
import multidex.appContext

import tc.lorriren.R

/**
 * 密码重置页面，scene=1:忘记密码时重置密码；scene=2:修改密码时重置密码。
 */
class ResetPasswordFragment : AbsFragment(), TitleProvider {
    private lateinit var viewModel: AuthViewModel
    private lateinit var inputPsw: EditText
    private lateinit var btnConfirm: LoadingButton

    /**
     * Defaults to the forget-password scene until onCreate reads the arguments.
     */
    private var scene: Int = 1

    /**
     * Set only in the forget-password branch, which is also the only branch that installs
     * onConfirmBySmsTicket, the sole reader.
     */
    private lateinit var smsTicket: String
    /**
     * Filled only in the change-password scene; onConfirmBySmsCode is installed only after it
     * passes the blank check.
     */
    private var smsCode: String? = null

    // 退出登录时页面可能已结束，提前保存宿主 Activity
    private var hostActivity: Activity? = activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fallback applies only when arguments is null; a bundle lacking the key makes getInt
        // return 0, which matches neither scene.
        scene = arguments?.getInt(KEY_SCENE) ?: FORGET_PASSWORD_SCENE
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_reset_psw

    override val title: CharSequence
        get() = getString(R.string.auth_set_new_password)

    override val description: CharSequence
        get() = getString(R.string.auth_input_new_password_plz_with_more_than_8_chars)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment through spaceStore, and both observers are
        // bound to the view lifecycle, so callbacks stop once the view is destroyed.
        viewModel = ViewModelProvider(this, spaceStore).get(AuthViewModel::class.java)
        viewModel.profileState.observe(viewLifecycleOwner, { onLoginResult(it) })
        viewModel.sendSmsResult.observe(viewLifecycleOwner, { onResetResult(it) })
        // The `!!` calls throw if the layout lacks these ids or the view is not yet created.
        btnConfirm = view?.findViewById<LoadingButton>(ResourceIds.btn_confirm)!!
        inputPsw = view?.findViewById<EditText>(ResourceIds.input_password)!!
        btnConfirm.text = getString(R.string.general_confirm2)
        inputPsw.hint = getString(R.string.auth_set_new_password_plz)
        val inputViewValidator = InputViewValidator(btnConfirm)
        // The validator watches the password field against LengthAtLeastEight and controls the
        // confirm button from it.
        inputViewValidator.attach(activity, inputPsw, LengthAtLeastEight, true)
        val inputViewHelper = InputViewCleaner(view?.findViewById<View>(ResourceIds.btn_clear_input_psw)!!)
        inputViewHelper.attach(inputPsw)
        // A scene value other than the two constants installs no click listener, so the confirm
        // button does nothing.
        when (scene) {
            FORGET_PASSWORD_SCENE -> {
                val cc = activity?.intent?.getStringExtra(KEY_COUNTRY_CODE)
                var phoneNum = activity?.intent?.getStringExtra(KEY_PHONE_NUMBER)
                val smsTicket = activity?.intent?.getStringExtra(KEY_SMS_TICKET)
                // The local smsTicket shadows the field; the blank check lets it be stored as a
                // non-null String below.
                if (cc.isNullOrBlank() || phoneNum.isNullOrBlank() || smsTicket.isNullOrBlank()) {
                    CommonUtils.showToast(context, "参数错误，手机号或国家代码为空，或验证码参数出错")
                    activity?.setResult(Activity.RESULT_CANCELED)
                    activity?.finish()
                } else {
                    this.smsTicket = smsTicket
                    btnConfirm.setOnClickListener { onConfirmBySmsTicket(it) }
                }
            }
            CHANGE_PASSWORD_SCENE -> {
                this.smsCode = activity?.intent?.getStringExtra(KEY_SMS_CODE)
                if (smsCode.isNullOrBlank()) {
                    CommonUtils.showToast(context, "参数错误，验证码参数出错")
                    activity?.setResult(Activity.RESULT_CANCELED)
                    activity?.finish()
                } else {
                    btnConfirm.setOnClickListener { onConfirmBySmsCode(it) }
                }
            }
        }
    }

    private fun onResetResult(result: Result<Boolean?>?) {
        // Loading is stopped before the null check, so the button leaves its loading state even
        // when an empty result is delivered.
        btnConfirm.stopLoading("确定") //结束按钮loading状态
        if (result == null) {
            return
        }
        // Either scene finishes with RESULT_OK on success; only the change-password scene also
        // logs the account out.
        if (result.hasValue()) {
            if (scene == FORGET_PASSWORD_SCENE) {
                CommonUtils.showToast(context, "密码重置成功！")
                Monitor.logGroup03("changepassword_result", "成功", "")
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
            else if (scene == CHANGE_PASSWORD_SCENE) {
                CommonUtils.showToast(context, "密码重置成功！")
                Monitor.logGroup03("changepassword_result", "成功", "")
                //退出账号并返回登录页面
                hostActivity = activity
                // Logout emissions are logged, delayed by 300 ms, moved to the main thread and
                // passed to ActionErrorConsumer. The chain subscribes on the shared executor.
                // Items go to ignoreResult and any error goes to onDeleteError.
                spaceDetector.logoutAccount().logout()
                        .doOnNext { _ -> Logger2.debug("Auth", "logout success") }
                        .delay(300L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(ActionErrorConsumer(this))
                        .subscribeOn(ExecutorHolder.getExecutor())
                        .subscribe(::ignoreResult, ::onDeleteError)
                // The activity is finished right away, without waiting for the logout chain; that
                // chain later relies on hostActivity captured just above.
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        } else {
            // Any non-value result is treated as an error, so `result.error!!` throws if a result
            // carries neither.
            HumanNotifyer.notifyError(context, result.error!!)
            Monitor.logGroup03("changepassword_result", "失败", HumanNotifyer.mapToReason(result.error))
        }
    }

    /**
     * The view argument is unused; the ticket comes from the field set during the forget-password
     * setup.
     */
    private fun onConfirmBySmsTicket(view: View) {
        btnConfirm.startLoading("确定")    //按钮开始loading
        val ticket = smsTicket
        val password = inputPsw.text.toString()
        val passwordService = viewModel.spaceComponent.updateAccountSettings()
        // A BehaviorSubject turns the account manager's callback into an Observable by being
        // passed into the ResultCallback wrapper.
        val resultSubject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
        passwordService.accountMgr.updatePasswordWithOld(password, ticket, ChangePasswordUseCase.ResultCallback(resultSubject))
        // flatMap is called with delayErrors false, so an error from the inner flow ends the
        // stream at once. Adding the disposable ties the request to the view model's lifetime.
        viewModel.disposables.add(resultSubject.subscribeOn(ExecutorHolder.getExecutor())
                .flatMap({ AuthViewModel.verifyFlow(viewModel, it) }, false)
                .subscribe({ AuthViewModel.markSmsSent(viewModel, it) }, { AuthViewModel.markSendFailure(viewModel, it) }))
        Monitor.logGroup36("resetPassword")
    }

    private fun onConfirmBySmsCode(view: View) {
        btnConfirm.startLoading("确定")    //按钮开始loading
        // Non-null here because this handler is wired only after smsCode passes the blank check.
        val code = smsCode!!
        val password = inputPsw.text.toString()
        val passwordService = viewModel.spaceComponent.updateAccountSettings()
        val resultSubject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
        passwordService.accountMgr.changePassword(password, code, ChangePasswordUseCase.ResultCallback(resultSubject))
        viewModel.disposables.add(resultSubject.subscribeOn(ExecutorHolder.getExecutor())
                .flatMap({ AuthViewModel.sendCodeFlow(viewModel, it) }, false)
                .subscribe({ AuthViewModel.markSendSuccess(viewModel, it) }, { AuthViewModel.postSendError(viewModel, it) }))
        Monitor.logGroup36("resetPassword")
    }

    /**
     * Reports logout-chain errors to the user, with the extra flag passed as false, and to the
     * log.
     */
    private fun onDeleteError(error: Throwable) {
        error.printStackTrace()
        HumanNotifyer.notifyError(context, error, false)
        Logger2.errorMsg("Auth", "auth delete fail:$error")
    }

    /**
     * Teardown order matters. The user-setting component is looked up through ServiceLocator
     * before ServiceLocator.reset discards it. All activities are finished before the main deep
     * link is opened from hostActivity, because this fragment's own activity may already be gone.
     * exitProcess(0) then ends the process, so nothing after it runs.
     */
    fun onLogoutSuccess(aBoolean: Boolean?) {
        ensureSpaceContext()
        val spaceContext = this.spaceContext
        appContext.stopService(Intent(appContext, TransmittingService::class.java))
        RequestBuilder.setPassportHeaders(emptyMap())
        UserProfileManager.logout()
        ServiceLocator.getComponent(spaceContext).userSetting().setEnabled(false)
        SignalToggle.Instance.INSTANCE.setEnabled(false)
        ServiceLocator.reset()
        FrontierManager.releaseInstance()
        ActivityRegistry.finishAll()
        // hostActivity!! throws if it was never captured; the deep link only opens when a delegate
        // is set.
        SpaceNavigatorProxy.delegate?.openMainDeepLink(hostActivity!!, false)
        exitProcess(0)
    }

    /**
     * A value opens the auth result page as the start page with lastLoginMethod 5. A failure
     * notifies and logs the error, cancels and finishes the activity, and opens the SMS page
     * instead.
     */
    private fun onLoginResult(result: Result<Profile>?) {
        if (result == null) {
            return
        }
        if (result.hasValue()) {
            btnConfirm.stopLoading("登录成功")
            SpaceNavigatorProxy.openAuthPage(requireContext(),
                    "handle_login_result",
                    "找回密码页",
                    "",
                    isStartPage = true,
                    lastLoginMethod = 5)
        } else {
            btnConfirm.stopLoading("确定")
            HumanNotifyer.notifyError(context, result.error!!)
            Monitor.logGroup03("login_result", "失败",
                    HumanNotifyer.mapToReason(result.error),
                    "账号密码登录")
            activity?.setResult(Activity.RESULT_CANCELED)
            activity?.finish()
            SpaceNavigatorProxy.delegate?.openGetSms(requireContext(),
                    true,
                    false,
                    "找回密码页",
                    "登录失败")
        }
    }

    companion object {
        private const val KEY_SMS_CODE = "sms_code"
        private const val KEY_COUNTRY_CODE = "country_code"
        private const val KEY_PHONE_NUMBER = "phone_number"
        private const val KEY_SMS_TICKET = "sms_ticket"
        private const val KEY_SCENE = "scene"
        const val FORGET_PASSWORD_SCENE = 1
        const val CHANGE_PASSWORD_SCENE = 2

        /**
         * A freshly constructed fragment has no arguments, so a new Bundle is created and attached
         * before the scene is stored. The scene is not validated here.
         */
        fun newInstance(scene: Int): ResetPasswordFragment {
            val fragment = ResetPasswordFragment()
            val args = fragment.arguments ?: Bundle().also { fragment.arguments = it }
            args.putInt(KEY_SCENE, scene)
            return fragment
        }

        /**
         * No-op success consumer: subscribe needs one, and logout emissions carry nothing this
         * screen uses.
         */
        private fun ignoreResult(ignore: Boolean?) {

        }
    }
}
