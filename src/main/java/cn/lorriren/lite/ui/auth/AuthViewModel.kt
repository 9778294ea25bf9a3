/*
 * Drives phone-based sign-in and account flows: sending SMS codes, logging in by SMS, password or
 * token, resetting the password, changing the mobile, checking a captcha, a security check and a
 * resend countdown. Most actions get a use case from userComponent(), pass the repository a
 * callback wrapping an Rx subject, subscribe to that subject and post the outcome into a LiveData
 * as a Resource holding either a value or a Throwable. Rx subscriptions go into disposables, while
 * the countdown runs in a coroutine scope that onCleared cancels. Resend timing reads savedMobile
 * and lastSendTime from PropertyProxy; no code here writes them.
 */
package cn.lorriren.lite.ui.auth

import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import app.space.SpaceContext
import app.space.ui2.SpaceViewModel
import cn.lorriren.presentation.base.lifecycle.Resource
import cn.lorriren.user.domain.entity.UserProfile
import cn.lorriren.user.domain.usecase.CaptchaUseCase
import cn.lorriren.user.domain.usecase.MobileChangeUseCase
import cn.lorriren.user.domain.usecase.PasswordResetUseCase
import cn.lorriren.user.domain.usecase.PhoneCodeUseCase
import cn.lorriren.user.domain.usecase.SmsCodeUseCase
import cn.lorriren.user.domain.usecase.SmsLoginUseCase
import cn.lorriren.utils.rx.SchedulerProvider
import cn.lorriren.utils.coroutine.CoroutineScopes
import cn.lorriren.utils.property.PropertyProxy
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class AuthViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    /**
     * SupervisorJob parents ioScope, so one failing child coroutine does not cancel the others,
     * and cancelling the scope in onCleared stops any running countdown.
     */
    private val job = SupervisorJob()
    /**
     * Kept so a new countdown cancels the old one instead of two loops posting interleaved values.
     */
    private var countDownJob: Job? = null//for startCountDown
    private val ioScope = CoroutineScopes.create(job)

    val bindMobileData = MutableLiveData<Resource<String>>()
    val loginBySmsData = MutableLiveData<Resource<UserProfile>>()
    val loginByPswData = MutableLiveData<Resource<UserProfile>>()
    val loginByTokenData = MutableLiveData<Resource<UserProfile>>()

    val countDownLiveData = MutableLiveData<Int>()
    val getSmsCodeLiveData = MutableLiveData<Resource<String>>()

    val platformPhoneData = MutableLiveData<Resource<String>>()
    private val verifySmsCodeData = MutableLiveData<Resource<String>>()
    val changeMobileData = MutableLiveData<Resource<Boolean>>()
    val checkCaptchaData = MutableLiveData<Resource<Boolean>>()
    val resetPswData = MutableLiveData<Resource<Boolean>>()
    val safeVerifyData = MutableLiveData<Resource<String>>()

    /**
     * Maps verifyType to a repository code type: 0→1, 1→5, 2→2, 3→4, 4→6, 5→3. For example,
     * verifyType 3 sends type 4 together with the ticket. The outcome goes to bindMobileData, not
     * getSmsCodeLiveData.
     */
    fun sendSmsCode(countryCode: String, phoneNum: String, verifyType: Int, ticket: String) {
        val useCase = userComponent().phoneCodeUseCase
        // verifyType selects the code type sent to the repository; only type 3 carries the ticket
        when (verifyType) {
            0 -> {
                // A BehaviorSubject keeps its latest value, so a callback that fires before the
                // subscription below still reaches the subscriber.
                val verifySubject = BehaviorSubject.create<Boolean>()
                useCase.repository
                        .sendCode(countryCode, phoneNum, null, 1, PhoneCodeUseCase.Callback(verifySubject))
                verifySubject
            }
            1 -> {
                val verifySubject = BehaviorSubject.create<Boolean>()
                useCase.repository
                        .sendCode(countryCode, phoneNum, null, 5, PhoneCodeUseCase.Callback(verifySubject))
                verifySubject
            }
            2 -> {
                val verifySubject = BehaviorSubject.create<Boolean>()
                useCase.repository
                        .sendCode(countryCode, phoneNum, null, 2, PhoneCodeUseCase.Callback(verifySubject))
                verifySubject
            }
            3 -> {
                val verifySubject = BehaviorSubject.create<Boolean>()
                useCase.repository
                        .sendCode(countryCode, phoneNum, ticket, 4, PhoneCodeUseCase.Callback(verifySubject))
                verifySubject
            }
            4 -> {
                val verifySubject = BehaviorSubject.create<Boolean>()
                useCase.repository
                        .sendCode(countryCode, phoneNum, null, 6, PhoneCodeUseCase.Callback(verifySubject))
                verifySubject
            }
            5 -> {
                val verifySubject = BehaviorSubject.create<Boolean>()
                useCase.repository
                        .sendCode(countryCode, phoneNum, null, 3, PhoneCodeUseCase.Callback(verifySubject))
                verifySubject
            }
            else -> Observable.just(false)
        }.subscribeOn(SchedulerProvider.io())
                .subscribe({
                    // A false result, including the Observable.just(false) used for an unknown
                    // verifyType, becomes an IllegalStateException instead of a success.
                    if (it) {
                        bindMobileData.postValue(Resource("success"))
                    } else {
                        bindMobileData.postValue(Resource(IllegalStateException("code not sent")))
                    }
                }, {
                    bindMobileData.postValue(Resource(it))
                }).also { disposables.add(it) }
    }

    fun loginBySms(countryCode: String, phoneNum: String, smsCode: String) {
        val useCase = userComponent().smsLoginUseCase
        // Unlike a BehaviorSubject, a PublishSubject replays nothing, so only callback results
        // emitted after the subscription below reach this chain.
        val verifySubject = PublishSubject.create<Boolean>()
        useCase.repository.login(countryCode + phoneNum, smsCode, null,
                SmsLoginUseCase.SmsCallback(verifySubject))
        // Work moves to the io scheduler, so the save action and the profile mapper run off the
        // main thread. Every emitted value, true or false, goes through the save and then the
        // mapper; only errors skip both.
        verifySubject.observeOn(SchedulerProvider.io())
                .doOnNext { smsLoginSaveAction(useCase) }
                .map(smsLoginProfileMapper(useCase))
                .subscribe({
                    loginBySmsData.postValue(Resource(it))
                }, {
                    loginBySmsData.postValue(Resource(it))
                }).also { disposables.add(it) }
    }

    /**
     * Same chain as loginBySms, with a password instead of an SMS code and the Psw-specific
     * callback, save action and mapper.
     */
    fun loginByPsw(countryCode: String, phoneNum: String, password: String) {
        val useCase = userComponent().smsLoginUseCase
        val verifySubject = PublishSubject.create<Boolean>()
        useCase.repository.loginByPsw(countryCode + phoneNum, password, null,
                SmsLoginUseCase.PswCallback(verifySubject))
        verifySubject.observeOn(SchedulerProvider.io())
                .doOnNext { pswLoginSaveAction(useCase) }
                .map(pswLoginProfileMapper(useCase))
                .subscribe({
                    loginByPswData.postValue(Resource(it))
                }, {
                    loginByPswData.postValue(Resource(it))
                }).also { disposables.add(it) }
    }

    /**
     * Takes no credentials and uses the Token-specific callback, save action and mapper; results
     * go to loginByTokenData.
     */
    fun loginByToken() {
        val useCase = userComponent().smsLoginUseCase
        val verifySubject = PublishSubject.create<Boolean>()
        useCase.repository.loginByToken(SmsLoginUseCase.TokenCallback(verifySubject))
        verifySubject.observeOn(SchedulerProvider.io())
                .doOnNext { tokenLoginSaveAction(useCase) }
                .map(tokenLoginProfileMapper(useCase))
                .subscribe({
                    loginByTokenData.postValue(Resource(it))
                }, {
                    loginByTokenData.postValue(Resource(it))
                }).also { disposables.add(it) }
    }

    /**
     * Takes the ticket obtained from an earlier verification step. The mapped value is discarded:
     * any emission that gets through the mapper posts true, and anything the mapper throws is
     * posted as an error.
     */
    fun resetPswForLogin(smsTicket: String, password: String) {
        val useCase = userComponent().passwordResetUseCase
        val verifySubject = BehaviorSubject.create<Boolean>()
        useCase.repository.resetPswWithTicket(password, smsTicket, PasswordResetUseCase.Callback(verifySubject))
        disposables.add(verifySubject.observeOn(SchedulerProvider.io())
                .map(resetPswTicketMapper(this))
                .subscribe({
                    resetPswData.postValue(Resource(true))
                }, {
                    resetPswData.postValue(Resource(it))
                }))
    }

    /**
     * Like resetPswForLogin, but authorises the reset with the SMS code instead of a ticket and
     * uses a different mapper; both write to resetPswData.
     */
    fun resetPsw(smsCode: String, password: String) {
        val useCase = userComponent().passwordResetUseCase
        val resetSubject = BehaviorSubject.create<Boolean>()
        useCase.repository.resetPswWithSms(password, smsCode, PasswordResetUseCase.Callback(resetSubject))
        disposables.add(resetSubject.observeOn(SchedulerProvider.io())
                .map(verifySmsResetMapper(this))
                .subscribe({
                    resetPswData.postValue(Resource(true))
                }, {
                    resetPswData.postValue(Resource(it))
                }))
    }

    fun getSmsCode(countryCode: String, phoneNum: String, smsCode: String, verifyType: Int) {
        val useCase = userComponent().smsCodeUseCase
        val smsCodeSubject = BehaviorSubject.create<String>()
        // This mapping differs from sendSmsCode's: 5→3, 1→5 and 3→4 match it, but every other
        // value, including 0 and 4, becomes 2 here (sendSmsCode maps them to 1 and 6).
        val requestType = when (verifyType) {
            5 -> 3
            1 -> 5
            3 -> 4
            else -> 2
        }
        useCase.repository.requestCode(countryCode + phoneNum, smsCode, requestType, SmsCodeUseCase.Callback(smsCodeSubject))
        // No scheduler is set, so the handlers run on whatever thread the callback emits on;
        // postValue accepts calls from any thread.
        disposables.add(smsCodeSubject
                .subscribe({
                    getSmsCodeLiveData.postValue(Resource(it))
                }, {
                    getSmsCodeLiveData.postValue(Resource(it))
                }))
    }

    fun startCountDown() {
        countDownJob?.cancel()
        countDownJob = ioScope.launch {
            // Elapsed whole seconds since the last send are clamped to 0..61 and subtracted from
            // 61. Example: a send 20.5 s ago gives elapsed 20 and limit 41, so 40 down to 0 are
            // posted. A lastSendTime in the future clamps to 0, giving 60 down to 0, and 61 s or
            // more gives limit 0, so nothing is posted.
            val limit = 61 - max(0, min((System.currentTimeMillis() - PropertyProxy.getInstance().lastSendTime).div(1000L).toInt(), 61))
            for (i in 0 until limit) {
                val value = max(limit - i - 1, 0)
                countDownLiveData.postValue(value)
                // The delay comes after posting, so the first value appears at once and the last
                // (0) appears about limit−1 seconds later.
                delay(1000L)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope also cancels countDownJob, its child.
        ioScope.cancel()
    }

    companion object {
        @JvmStatic
        fun ableToSendSmsCode(mobile: String): Boolean {
            return !TextUtils.equals(PropertyProxy.getInstance().savedMobile, mobile)
                    || (System.currentTimeMillis() - PropertyProxy.getInstance().lastSendTime).div(1000L) > 60L
        }
    }

    /**
     * The Boolean is posted as the Resource value itself, so a false result reaches the UI as a
     * success Resource holding false. sendSmsCode, by contrast, turns false into an error.
     */
    fun changeMobile(countryCode: String, phoneNum: String, smsCode: String, ticket: String) {
        val useCase = userComponent().mobileChangeUseCase
        val changeMobileSubject = BehaviorSubject.create<Boolean>()
        useCase.repository.changeMobile(countryCode + phoneNum, smsCode, ticket, MobileChangeUseCase.Callback(changeMobileSubject))
        disposables.add(changeMobileSubject
                .subscribe({
                    changeMobileData.postValue(Resource(it))
                }, {
                    changeMobileData.postValue(Resource(it))
                }))
    }

    /**
     * As with changeMobile, false is posted as a value rather than converted into an error.
     */
    fun checkCaptcha(countryCode: String, phoneNum: String, smsCode: String) {

        val useCase = userComponent().captchaUseCase
        val checkCaptchaSubject = BehaviorSubject.create<Boolean>()
        useCase.repository.checkCaptcha(countryCode + phoneNum, smsCode, CaptchaUseCase.Callback(checkCaptchaSubject))
        disposables.add(checkCaptchaSubject
                .subscribe({
                    checkCaptchaData.postValue(Resource(it))
                }, {
                    checkCaptchaData.postValue(Resource(it))
                }))
    }

    /**
     * Unlike the other actions, the repository returns a stream directly instead of taking a
     * callback-wrapped subject.
     */
    fun safeVerify(countryCode: String, phoneNum: String) {
        val useCase = userComponent().safeVerifyUseCase

        disposables.add(useCase.repository.verify(countryCode + phoneNum)
                .subscribe({
                    // TextUtils.isEmpty is true for both null and an empty string, so either case
                    // is posted as an IllegalStateException.
                    if (!TextUtils.isEmpty(it)) {
                        safeVerifyData.postValue(Resource(it))
                    } else {
                        safeVerifyData.postValue(Resource(IllegalStateException("unsafe")))
                    }
                }, {
                    safeVerifyData.postValue(Resource(it))
                }))
    }
}
