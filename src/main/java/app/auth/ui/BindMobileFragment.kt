/*
 * Drives a form that either binds a mobile number to the account or replaces it, depending on
 * pageType ("bind_mobile" by default, or "change_mobile"). onActivityCreated looks up the views
 * and builds a MobileInputController that shares this fragment's view model and ticket. It
 * attaches that controller's validators to the confirm and send-code buttons and observes
 * checkResult and loginResult. A confirm click hands the number and code to an account manager
 * through a BehaviorSubject callback, and the outcome is posted into those two LiveData. The
 * result handlers then update the button, show an error, or finish the host activity with
 * RESULT_OK. pageType and ticket have to be set before onCreate, because onCreate and
 * onActivityCreated both read them.
 */
package app.auth.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.account.usecase.MobileBinder
import app.account.usecase.MobileChanger
import app.activity.ActivityRegistry
import app.core.result.Result
import app.disk.SignalToggle
import app.events.Monitor
import app.frontier.client.FrontierManager
import app.space.di.ServiceLocator
import app.space.ui2.AbsFragment
import app.space.ui2.SpaceNavigatorProxy
import app.util.executor.ExecutorHolder
import app.util2.CommonUtils
import app.util3.Logger2
import account.entity.UserProfileManager
import api.client.RequestBuilder
import cn.lorriren.presentation.ui.datastatus.TransmittingService
import cn.lorriren.standard.ui.widget.HumanNotifyer
import cn.lorriren.standard.ui.widget.InputViewCleaner
import cn.lorriren.standard.ui.widget.InputViewValidator
import cn.lorriren.standard.ui.widget.LoadingButton
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess
import multidex.appContext
import tc.lorriren.R

class BindMobileFragment : AbsFragment(), TitleProvider {
    /**
     * Only "change_mobile" gets the change title; every other value, including the default, falls
     * back to the bind title.
     */
    override val title: CharSequence
        get() = getString(
            when (pageType) {
                "bind_mobile" -> R.string.auth_bind_mobile
                "change_mobile" -> R.string.auth_change_mobile
                else -> R.string.auth_bind_mobile
            }
        )

    override val description: CharSequence
        get() = getString(R.string.auth_bind_mobile_hint)

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_bind_mobile
    }

    /**
     * Starts false, so hasVisibleChild starts no logout until something sets this flag; the logout
     * error handler sets it again so that the next call retries.
     */
    var needsSpaceReset = false
    /**
     * While needsSpaceReset is true, the next call clears it and starts a logout chain; a failed
     * logout sets it again. The return value depends only on visible child fragments.
     */
    override fun hasVisibleChild(): Boolean {
        if (needsSpaceReset) {
            needsSpaceReset = false
            ensureSpaceContext()
            // logout runs on the executor because of subscribeOn. onLogoutSuccess logs each
            // emission, the delay holds it for 300 ms, and observeOn moves ActionErrorConsumerTwo
            // and onLogoutDone onto the main thread.
            ServiceLocator.spaceComponent(spaceContext).logoutAccount().logout().doOnNext { onLogoutSuccess(it) }.delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).doOnNext(ActionErrorConsumerTwo(this)).subscribeOn(ExecutorHolder.getExecutor())
                .subscribe({ onLogoutDone(it) }, { needsSpaceReset = true; logDeleteFailure(it) })
        }

        return CommonUtils.hasVisibleFragments(this)
    }

    lateinit var inputSms: EditText
    lateinit var inputPhoneNew: EditText
    lateinit var btnConfirm: LoadingButton
    /**
     * Nullable because it is only built in onActivityCreated; onActivityResult uses ?.let, so a
     * result that arrives before then is ignored.
     */
    var inputController: MobileInputController? = null

    lateinit var viewModel: AuthViewModel

    var pageType = "bind_mobile"
    /**
     * The change flow dereferences this with !!, so a "change_mobile" page needs a non-null ticket
     * before confirm is tapped.
     */
    var ticket: String? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to this fragment, and the same instance goes to the controller,
        // so both sides observe the same LiveData.
        viewModel = ViewModelProvider(this, spaceStore).get(AuthViewModel::class.java)

        btnConfirm = view!!.findViewById(R.id.btn_confirm)
        inputPhoneNew = view!!.findViewById(R.id.input_phone_num)
        inputSms = view!!.findViewById(R.id.input_sms)

        // The controller looks up input_phone_num and input_sms in the same view, so its fields
        // are the same widgets as inputPhoneNew and inputSms.
        inputController = MobileInputController(requireContext(), pageType, requireView(), this, viewModel, ticket)

        // One validator on btnConfirm is given both the phone-number rule and the SMS-code rule
        // below.
        val inputValidator = InputViewValidator(btnConfirm)
        if (pageType == "change_mobile") {
            activity?.title = getString(R.string.auth_change_mobile)
            // The change mode passes false as the last argument and the bind mode passes true;
            // apart from texts and the hint, this is the only setup difference.
            inputValidator.attach(activity, inputPhoneNew, inputController!!.countryCodeValidator, false)
            inputPhoneNew.hint = getString(R.string.auth_input_new_phone_num_plz)
            btnConfirm.text = getString(R.string.auth_change_mobile)
        } else {
            inputValidator.attach(activity, inputPhoneNew, inputController!!.countryCodeValidator, true)
            btnConfirm.text = getString(R.string.auth_bind_mobile)
        }

        inputValidator.attach(activity, inputSms, inputController!!.smsCodeValidator, false)

        // The send-code view has its own validator, driven by the phone field and submitValidator,
        // which also needs smsEnabled.
        val sendValidator = InputViewValidator(view!!.findViewById(R.id.tv_send_sms))
        sendValidator.attach(activity, inputPhoneNew, inputController!!.submitValidator, false)

        val cleaner = InputViewCleaner(view!!.findViewById(R.id.btn_clear_input_phone))
        cleaner.attach(inputPhoneNew)

        btnConfirm.setOnClickListener { onConfirmClick(it) }

        // Both observers are registered whatever the pageType is: checkResult carries the bind
        // outcome and loginResult the change outcome. viewLifecycleOwner removes them when the
        // view is destroyed.
        viewModel.checkResult.observe(viewLifecycleOwner, Observer { result -> onBindMobileResult(result) })

        viewModel.loginResult.observe(viewLifecycleOwner, Observer { result -> onChangeMobileResult(result) })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1000 matches the one that onCountryCodeClick passes to the country picker.
        inputController?.let { controller ->
            if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
                data.getCharSequenceExtra("country_code")?.let { it ->
                    controller.tvCountryCode.text = it
                    val phoneString = controller.inputPhone.text
                    // Setting the same text again gives the phone field's listeners a change
                    // event, so the length rule is checked again under the new country code (11
                    // for "+86", 2 otherwise). setSelection then puts the cursor at the end.
                    controller.inputPhone.setText(phoneString)
                    controller.inputPhone.setSelection(phoneString.length)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A pageType other than the two known values logs no entry event.
        if (pageType == "bind_mobile") {
            Monitor.logGroup36("enterBindPhone")
        } else if (pageType == "change_mobile") {
            Monitor.logCustom("enterBindNewPhone")
        }
    }

    /**
     * A null result only restores the bind label. If hasValue() is true, the button shows a
     * success label and the activity finishes with RESULT_OK. Otherwise the label is restored so
     * the user can retry, and result.error is shown.
     */
    fun onBindMobileResult(result: Result<Boolean?>?) {
        if (result == null) {
            btnConfirm.stopLoading(getString(R.string.auth_bind_mobile))
            return
        }

        if (result.hasValue()) {
            Monitor.logGroup36("bindPhone", "no")
            btnConfirm.stopLoading("绑定成功")
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            btnConfirm.stopLoading(getString(R.string.auth_bind_mobile))
            HumanNotifyer.notifyError(context, result.error!!)
        }
    }

    /**
     * Same handling as onBindMobileResult for the change flow, plus a toast when it succeeds.
     */
    fun onChangeMobileResult(result: Result<Boolean>?) {
        if (result == null) {
            btnConfirm.stopLoading(getString(R.string.auth_change_mobile))
            return
        }

        if (result.hasValue()) {
            Monitor.logCustom("bindNewPhone")
            CommonUtils.showToast(context, "更换手机号成功！")
            btnConfirm.stopLoading("更换成功")
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            btnConfirm.stopLoading(getString(R.string.auth_change_mobile))
            HumanNotifyer.notifyError(context, result.error!!)
        }
    }

    /**
     * The string templates turn a missing controller into the text "null". Code "+86" with number
     * "12345678901" gives newMobile "+8612345678901". Each click creates a new subject for the
     * callback to push into, and the subscription goes into the view model's disposables. Its
     * value or error is posted to checkResult (bind) or loginResult (change).
     */
    fun onConfirmClick(btnConfirm: View) {
        if (pageType == "bind_mobile") {
            val countryCode = "${inputController?.getCountryCode()}"
            val mobileNum = "${inputController?.getPhoneText()}"
            val smsCode = "${inputController?.getSmsText()}"
            val authViewModel = viewModel
            val disposables = authViewModel.disposables
            val mobileBinder = authViewModel.spaceComponent.bindPhone()
            val newMobile = countryCode + mobileNum
            val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
            mobileBinder.accountMgr.bindMobile(newMobile, smsCode, MobileBinder.MobileBindCallback(subject))
            disposables.add(subject.subscribe({ AuthViewModel.postCheck(authViewModel, it) }, { AuthViewModel.postCheckError(authViewModel, it) }))
        } else if (pageType == "change_mobile") {
            val countryCode = "${inputController?.getCountryCode()}"
            val mobileNum = "${inputController?.getPhoneText()}"
            val smsCode = "${inputController?.getSmsText()}"
            val authViewModel = viewModel
            val changeTicket = ticket!!
            val disposables = authViewModel.disposables
            val mobileChanger = authViewModel.spaceComponent.unbindPhone()
            val newMobile = countryCode + mobileNum
            val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
            mobileChanger.accountMgr.changeMobile(newMobile, smsCode, changeTicket, MobileChanger.MobileChangeCallback(subject))
            disposables.add(subject.subscribe({ AuthViewModel.postLoginResult(authViewModel, it) }, { AuthViewModel.postLoginError(authViewModel, it) }))
        }
    }

    /**
     * Only logs; onLogoutDone is the hook that runs after the delay.
     */
    fun onLogoutSuccess(it: Boolean?) {
        Logger2.debug("Auth", "logout success")
    }

    // Tears down the space state, hands over to the login page and ends the process.
    fun clearAccountAndExit() {
        // spaceContext is captured first because userSetting needs it before
        // ServiceLocator.release. The login page is opened before exitProcess(0), since nothing
        // runs after the process ends.
        ensureSpaceContext()
        val spaceContext = spaceContext
        appContext.stopService(Intent(appContext, TransmittingService::class.java))
        RequestBuilder.setPassportHeaders(emptyMap())
        UserProfileManager.logout()
        ServiceLocator.spaceComponent(spaceContext).userSetting().setEnabled(false)
        SignalToggle.Instance.INSTANCE.setEnabled(false)
        ServiceLocator.release()
        FrontierManager.instance.stop()
        ActivityRegistry.finishAll()
        SpaceNavigatorProxy.delegate?.openMainDeepLink(requireActivity(), false)
        exitProcess(0)
    }

    /**
     * Empty: a finished logout has no effect on the UI.
     */
    fun onLogoutDone(result: Boolean?) {}

    /**
     * Only logs; the caller's error handler has already set needsSpaceReset again.
     */
    fun logDeleteFailure(throwable: Throwable?) {
        Logger2.errorMsg("Auth", "auth delete fail:$throwable")
    }
}
