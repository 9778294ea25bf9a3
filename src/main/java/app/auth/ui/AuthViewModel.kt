/*
 * Runs account flows (email binding, SMS code requests, profile refresh and the SMS resend
 * countdown) and publishes each outcome as a Result in a LiveData. The Rx methods get a use case
 * from spaceComponent and hand the account manager a callback that wraps an Rx subject. They
 * subscribe on ExecutorHolder's executor and route the success and error branches to companion
 * helpers, which post Result(value) or Result(error) to one LiveData. Rx subscriptions are kept in
 * disposables and coroutines run in scope, which is built on supervisorJob. onCleared tears down
 * both, so observers must read results through the LiveData fields rather than the streams.
 */
package app.auth.ui

import android.text.TextUtils

import cn.lorriren.user.domain.entity.Profile
import cn.lorriren.user.domain.entity.QrCodeData

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import androidx.lifecycle.MutableLiveData

import account.entity.LoginDevice
import app.account.usecase.EmailBinder
import app.account.usecase.LoginUseCase
import app.account.usecase.PasswordResetUseCase
import app.coroutine.CoroutineHelper
import app.core.result.Result
import app.space.ui2.SpaceViewModel
import app.util.executor.ExecutorHolder
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.space.SpaceContext

import io.reactivex.Observable
import io.reactivex.ObservableSource

class AuthViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {
    /**
     * The running countdown coroutine; startCountDown cancels it before launching a new one, so
     * only one ticker posts to countdownSeconds at a time.
     */
    @JvmField
    var countDownJob: Job? = null
    /**
     * Parent job handed to CoroutineHelper.createScope; as a supervisor, a failing child does not
     * cancel its siblings.
     */
    @JvmField
    val supervisorJob: CompletableJob = SupervisorJob()

    @JvmField
    val scope: CoroutineScope = CoroutineHelper.createScope(supervisorJob)
    /**
     * Fed by sendSmsCode through postSuccessMessage and postResultError.
     */
    @JvmField
    val resultMessage: MutableLiveData<Result<String?>?> = MutableLiveData()
    /**
     * profileResult, profileState and profileSaved each get a success/error helper pair; only
     * profileSaved is driven by loadProfile here.
     */
    @JvmField
    val profileResult = MutableLiveData<Result<Profile>>()
    @JvmField
    val profileState = MutableLiveData<Result<Profile>>()
    @JvmField
    val profileSaved = MutableLiveData<Result<Profile>>()
    /**
     * Seconds left before another SMS code may be requested, counting down to 0.
     */
    @JvmField
    val countdownSeconds = MutableLiveData<Int>()
    @JvmField
    val phoneResult = MutableLiveData<Result<String>>()
    @JvmField
    val smsResult = MutableLiveData<Result<String>?>()

    init {
        // instance created and discarded
        MutableLiveData<Any>()
    }

    @JvmField
    val loginResult = MutableLiveData<Result<Boolean>?>()
    @JvmField
    val checkResult = MutableLiveData<Result<Boolean?>?>()
    /**
     * Posted by markSmsSent and markSendSuccess (always true) and by markSendFailure and
     * postSendError.
     */
    @JvmField
    val sendSmsResult = MutableLiveData<Result<Boolean?>?>()
    /**
     * postTicket posts an error here instead of an empty ticket.
     */
    @JvmField
    val ticketResult = MutableLiveData<Result<String?>?>()
    @JvmField
    val qrCodeResult = MutableLiveData<Result<QrCodeData?>?>()
    /**
     * Receives the bindEmail outcome from verifyDecision.
     */
    @JvmField
    val verifyResult = MutableLiveData<Result<Boolean?>>()
    @JvmField
    val booleanResult = MutableLiveData<Result<Boolean?>?>()

    /**
     * Passes the decision and the csrf pair to bindEmail with a callback around a BehaviorSubject.
     * Because the subject replays its latest value, a callback result that arrives before the
     * subscription below is still delivered.
     */
    fun verifyDecision(decision: String, token: String, csrfToken: String, csrfTs: String) {
        val decisionUseCase = spaceComponent.getAccountSettings()
        val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
        decisionUseCase.accountMgr.bindEmail(token, decision, csrfToken, csrfTs, EmailBinder.EmailBindCallback(subject))
        // The subscription is kept in disposables so onCleared can stop a result from reaching
        // verifyResult after the screen is gone.
        this.disposables.add(subject.subscribeOn(ExecutorHolder.getExecutor())
                .subscribe({ it ->
                    AuthViewModel.postVerify(this, it)
                }, { it ->
                    AuthViewModel.postVerifyError(this, it)
                }))
    }

    fun sendSmsCode(countryCode: String, phoneNum: String, type: Int, ticket: String) {
        val codeUseCase = spaceComponent.deleteAccount()
        // each screen type is sent with its own request code type; unknown types just emit false
        val flowable: Observable<Boolean>
        // Screen types map to request codes as 0→1, 1→5, 2→2, 3→4, 4→6, 5→3 and 6→7. For example,
        // type 5 calls loginByPassword with code 3.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type != 5) {
                                if (type != 6) {
                                    // Types outside 0..6 make no account call, so the subscriber
                                    // sees false and resultMessage gets a failure.
                                    flowable = Observable.just(false)
                                } else {
                                    val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
                                    codeUseCase.accountMgr.loginByPassword(countryCode, phoneNum, null, 7, PasswordResetUseCase.PasswordResetCallback(subject))
                                    flowable = subject
                                }
                            } else {
                                val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
                                codeUseCase.accountMgr.loginByPassword(countryCode, phoneNum, null, 3, PasswordResetUseCase.PasswordResetCallback(subject))
                                flowable = subject
                            }
                        } else {
                            val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
                            codeUseCase.accountMgr.loginByPassword(countryCode, phoneNum, null, 6, PasswordResetUseCase.PasswordResetCallback(subject))
                            flowable = subject
                        }
                    } else {
                        val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
                        // Type 3 is the only branch that forwards ticket; all the others pass
                        // null.
                        codeUseCase.accountMgr.loginByPassword(countryCode, phoneNum, ticket, 4, PasswordResetUseCase.PasswordResetCallback(subject))
                        flowable = subject
                    }
                } else {
                    val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
                    codeUseCase.accountMgr.loginByPassword(countryCode, phoneNum, null, 2, PasswordResetUseCase.PasswordResetCallback(subject))
                    flowable = subject
                }
            } else {
                val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
                codeUseCase.accountMgr.loginByPassword(countryCode, phoneNum, null, 5, PasswordResetUseCase.PasswordResetCallback(subject))
                flowable = subject
            }
        } else {
            val subject = io.reactivex.subjects.BehaviorSubject.create<Boolean>()
            codeUseCase.accountMgr.loginByPassword(countryCode, phoneNum, null, 1, PasswordResetUseCase.PasswordResetCallback(subject))
            flowable = subject
        }

        // A true emission posts "success"; false, when no code was sent, and an error post a failure.
        this.disposables.add(flowable.subscribeOn(ExecutorHolder.getExecutor()).subscribe({ it ->
            AuthViewModel.postSuccessMessage(this, it)
        }, { it ->
            AuthViewModel.postResultError(this, it)
        }))
    }

    /**
     * Disposes every Rx subscription and cancels scope. Because countDownJob was launched in
     * scope, any running countdown stops too.
     */
    override fun onCleared() {
        disposables.dispose()
        this.scope.cancel()
    }

    /**
     * Registers a login callback whose PublishSubject emits on each account change. Every emission
     * first notifies an auth refresh and then loads a profile, and the result lands in
     * profileSaved.
     */
    fun loadProfile() {
        val profileUseCase = spaceComponent.loginUseCase()
        val subject = io.reactivex.subjects.PublishSubject.create<Boolean>()
        val callback = LoginUseCase.LoginCallback(subject)
        // listen for account changes through the subject
        profileUseCase.accountMgr.delegate?.login(callback)
        // observeOn moves the refresh notification and profile loading onto the shared executor
        // instead of the thread that calls the callback.
        val profiles: Observable<Profile> = subject.observeOn(ExecutorHolder.getExecutor())
                .doOnNext { profileUseCase.notifyAuthRefresh(it) }
                .flatMap { profileUseCase.loadProfileOnRefresh(it) }
        this.disposables.add(profiles.subscribe({ it ->
            AuthViewModel.postSavedProfile(this, it)
        }, { it ->
            AuthViewModel.postSavedError(this, it)
        }))
    }

    @JvmName(name = "startCountDown")
    fun startCountDown() {
        val job = this.countDownJob
        if (job != null) {
            job.cancel()
        }

        this.countDownJob = this.scope.launch {
            // seconds left of the 61-second window since the last SMS code was sent
            val maxSeconds = 61
            val sessionCache = SettingsStore.getInstance().sessionCache
            // Whole seconds since SMS_CODE_SENT_AT, clamped to 0..61. For example, a code sent
            // 15.4 s ago gives elapsed 15 and total 46, so the loop posts 45 down to 0. A
            // timestamp in the future clamps to 0 and posts 60..0, while 61 s or more gives total
            // 0 and posts nothing.
            val elapsed = ((System.currentTimeMillis() - sessionCache.getLong(SettingKey.SMS_CODE_SENT_AT)) / 1000).toInt()
                    .coerceAtMost(maxSeconds)
                    .coerceAtLeast(0)
            val total = maxSeconds - elapsed

            for (index in 0 until total) {
                val remaining = (total - index - 1).coerceAtLeast(0)
                // postValue lets the update be made from whatever dispatcher scope runs on.
                this@AuthViewModel.countdownSeconds.postValue(remaining)
                // The value is posted before the pause, so the first number shows at once. delay
                // is cancellable, so cancelling the job ends the countdown within a second.
                delay(1000L)
            }
        }
    }

    /**
     * Each helper takes the view model explicitly. Success and error helpers post to the same
     * LiveData, so observers tell them apart through the Result they receive.
     */
    companion object {
        @JvmStatic
        fun markSmsSent(viewModel: AuthViewModel, device: LoginDevice) {
            viewModel.sendSmsResult.postValue(Result(true))
        }

        @JvmStatic
        fun markSendSuccess(viewModel: AuthViewModel, device: LoginDevice) {
            viewModel.sendSmsResult.postValue(Result(true))
        }

        @JvmStatic
        fun navigateAfterSignup(viewModel: AuthViewModel, device: LoginDevice) {
            // Only devices other than this one are checked through checkDeviceLogin. The empty
            // handlers discard both result and error, and the subscription still joins
            // disposables.
            if (!device.isLocalDevice) {
                viewModel.disposables.add(viewModel.spaceComponent.checkLogin().checkDeviceLogin(device.didStr).subscribe({ }, { }))
            }
        }

        @JvmStatic
        fun postPhoneError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.phoneResult.postValue(Result(error))
        }

        @JvmStatic
        fun markSendFailure(viewModel: AuthViewModel, error: Throwable) {
            viewModel.sendSmsResult.postValue(Result(error))
        }

        @JvmStatic
        fun navigateAfterLogin(viewModel: AuthViewModel, device: LoginDevice) {
            // Same check as navigateAfterSignup, reached from verifyFlow.
            if (!device.isLocalDevice) {
                viewModel.disposables.add(viewModel.spaceComponent.checkLogin().checkDeviceLogin(device.didStr).subscribe({ }, { }))
            }
        }

        @JvmStatic
        fun postLoginResult(viewModel: AuthViewModel, value: Boolean) {
            viewModel.loginResult.postValue(Result(value))
        }

        @JvmStatic
        fun postLoginError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.loginResult.postValue(Result(error))
        }

        @JvmStatic
        fun postCheck(viewModel: AuthViewModel, value: Boolean) {
            viewModel.checkResult.postValue(Result(value))
        }

        @JvmStatic
        fun postVerify(viewModel: AuthViewModel, value: Boolean) {
            viewModel.verifyResult.postValue(Result(value))
        }

        @JvmStatic
        fun postProfileHeader(viewModel: AuthViewModel, profile: Profile) {
            viewModel.profileResult.postValue(Result(profile))
        }

        @JvmStatic
        fun postPhoneResult(viewModel: AuthViewModel, value: String) {
            viewModel.phoneResult.postValue(Result(value))
        }

        @JvmStatic
        fun verifyFlow(viewModel: AuthViewModel, value: Boolean): ObservableSource<LoginDevice> {
            // Lists login devices, flattens the list into single items and runs navigateAfterLogin
            // on each. take(1) ends the stream after the first item, so with devices [A, B] only A
            // is checked.
            return viewModel.spaceComponent.getQuota().listLoginDevices().flatMapIterable { it }.doOnNext { it ->
                AuthViewModel.navigateAfterLogin(viewModel, it)
            }.take(1L)
        }

        @JvmStatic
        fun postSuccessMessage(viewModel: AuthViewModel, value: Boolean) {
            // A false result becomes an IllegalStateException, so observers always see either
            // "success" or a failure.
            viewModel.resultMessage.postValue(if (value) Result("success") else Result(IllegalStateException("code not sent")))
        }

        @JvmStatic
        fun postVerifyError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.verifyResult.postValue(Result(error))
        }

        @JvmStatic
        fun sendCodeFlow(viewModel: AuthViewModel, value: Boolean): ObservableSource<LoginDevice> {
            // Same pipeline as verifyFlow, but each first device goes through navigateAfterSignup.
            return viewModel.spaceComponent.getQuota().listLoginDevices().flatMapIterable { it }.doOnNext { it ->
                AuthViewModel.navigateAfterSignup(viewModel, it)
            }.take(1L)
        }

        @JvmStatic
        fun postBoolean(viewModel: AuthViewModel, value: Boolean) {
            viewModel.booleanResult.postValue(Result(value))
        }

        @JvmStatic
        fun postProfile(viewModel: AuthViewModel, profile: Profile) {
            viewModel.profileState.postValue(Result(profile))
        }

        @JvmStatic
        fun postSavedProfile(viewModel: AuthViewModel, profile: Profile) {
            viewModel.profileSaved.postValue(Result(profile))
        }

        @JvmStatic
        fun postSavedError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.profileSaved.postValue(Result(error))
        }

        @JvmStatic
        fun postCheckError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.checkResult.postValue(Result(error))
        }

        @JvmStatic
        fun postProfileError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.profileResult.postValue(Result(error))
        }

        @JvmStatic
        fun postProfileUpdateError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.profileState.postValue(Result(error))
        }

        @JvmStatic
        fun postBooleanError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.booleanResult.postValue(Result(error))
        }

        @JvmStatic
        fun postTicket(viewModel: AuthViewModel, ticket: String) {
            // TextUtils.isEmpty is true for null or an empty string, so neither case is posted as
            // a ticket.
            if (!TextUtils.isEmpty(ticket)) {
                viewModel.ticketResult.postValue(Result(ticket))
            } else {
                viewModel.ticketResult.postValue(Result(IllegalStateException("unsafe")))
            }
        }

        @JvmStatic
        fun postTicketError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.ticketResult.postValue(Result(error))
        }

        @JvmStatic
        fun postQrCode(viewModel: AuthViewModel, value: String) {
            // Wraps the string in QrCodeData with a fixed 0 as the first argument.
            viewModel.qrCodeResult.postValue(Result(QrCodeData(0, value)))
        }

        @JvmStatic
        fun postQrError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.qrCodeResult.postValue(Result(error))
        }

        @JvmStatic
        fun postResultError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.resultMessage.postValue(Result(error))
        }

        @JvmStatic
        fun postSendError(viewModel: AuthViewModel, error: Throwable) {
            viewModel.sendSmsResult.postValue(Result(error))
        }
    }
}
