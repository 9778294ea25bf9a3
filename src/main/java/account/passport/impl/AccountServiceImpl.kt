package account.passport.impl

import account.entity.AuthCallback
import account.entity.CarrierProtocol
import account.entity.PlatformEntity
import account.entity.UserProfileManager
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import cn.lorriren.user.domain.entity.Profile
import app.account.api.AccountService
import app.account.usecase.AccountDeleter.DeleteCallback
import app.account.usecase.AccountHolder.LogoutCallback
import app.account.usecase.ChangePasswordUseCase.ResultCallback
import app.account.usecase.DeviceChecker.DeviceCheckCallback
import app.account.usecase.DeviceEventWatcher.DeviceEventCallback
import app.account.usecase.EmailBinder.EmailBindCallback
import app.account.usecase.LoginDeviceList.LoginDeviceCallback
import app.account.usecase.LoginUseCase.BindCallback
import app.account.usecase.LoginUseCase.LoginCallback
import app.account.usecase.LoginUseCase.UnbindCallback
import app.account.usecase.MobileBinder.MobileBindCallback
import app.account.usecase.MobileChanger.MobileChangeCallback
import app.account.usecase.NicknameUpdater.AvatarCallback
import app.account.usecase.NicknameUpdater.NicknameCallback
import app.account.usecase.PasswordResetUseCase.PasswordResetCallback
import app.account.usecase.PhoneVerifier.PhoneCallback
import app.account.usecase.WechatBinder.WechatCallback
import app.base.account.platform.LoginListener
import app.base.account.platform.LoginRequest
import app.base.account.platform.QqLoginRequest
import app.prefs2.SettingsStore
import g.a.g0.a.n.r.e
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import passport.sdk.PassportClient

/**
 * The account service that DelegatingAuthService hands its calls to. The signed-in state is read
 * from the account's store (access token and profile); sign-in, codes and bindings are requests
 * to the sign-in service, whose answer goes to the caller's callback.
 */
object AccountServiceImpl : AccountService {
    @Volatile
    private var initialized = false

    /** Sets the account module up; the sign-in service's client needs no more than being marked ready. */
    @JvmStatic
    fun init() {
        initialized = true
    }

    /** Runs init once, before the first request that needs the account module. */
    @JvmStatic
    fun ensureInitialized() {
        if (!initialized) {
            init()
        }
    }

    @JvmStatic
    fun prepare() = ensureInitialized()

    /** Registers this device's push token for the signed-in user with the sign-in service (at the start). */
    @JvmStatic
    fun pushTokenRegister(context: Context, attempt: Int) {
        ensureInitialized()
        if (!isLogin()) {
            return
        }
        request("registerPushToken", mapOf("package" to context.packageName, "attempt" to attempt.toString()), object : AuthCallback<Any>() {
            override fun onSuccess(result: Any) {
            }

            override fun onError(throwable: Throwable) {
                Log.w("AccountServiceImpl", "push token not registered: " + throwable.message)
            }
        })
    }

    /** The signed-in user's stored profile (at the start); none when nobody is signed in. */
    @JvmStatic
    fun getAccount(attempt: Int): Observable<Profile> =
        if (isLogin()) Observable.just(UserProfileManager.getProfile()) else Observable.empty()

    /** Starts the app again from its launcher screen, on a new task. */
    @JvmStatic
    fun restartMainActivity(context: Context) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /** Signs in through WeChat, or binds WeChat to the account (LoginType.BIND): the sign-in service takes the platform's authorisation. */
    @JvmStatic
    fun login(context: Context, loginRequest: LoginRequest) =
        request("weixinLogin", mapOf("type" to loginRequest.type.name), PlatformLoginCallback(loginRequest.listener))

    /** Signs in through QQ, or binds QQ (LoginType.BIND); gives the authorisation still waiting for the QQ app's result, none once the service has answered. */
    @JvmStatic
    fun login(activity: Activity, loginRequest: QqLoginRequest): e.a? {
        request("qqLogin", mapOf("type" to loginRequest.type.name), PlatformLoginCallback(loginRequest.listener))
        return null
    }

    private class PlatformLoginCallback(private val listener: LoginListener) : AuthCallback<Any>() {
        override fun onSuccess(result: Any) = listener.onSuccess()

        override fun onError(throwable: Throwable) = listener.onFailure(throwable)
    }

    /** The carrier's number and terms for a one-tap sign-in, as the sign-in service finds them. */
    @JvmStatic
    fun observePlatform(): Observable<CarrierProtocol> = observe("carrierInfo", emptyMap())

    @JvmStatic
    fun getPlatform(): Observable<CarrierProtocol> = observePlatform()

    /** Asks whether the account may be cancelled; emits its value ticket and cancel ticket. */
    @JvmStatic
    fun checkUserCancel(emitter: ObservableEmitter<Pair<String, String>>) {
        request("checkCancel", emptyMap(), object : AuthCallback<Pair<String, String>>() {
            override fun onSuccess(result: Pair<String, String>) {
                emitter.onNext(result)
                emitter.onComplete()
            }

            override fun onError(throwable: Throwable) {
                emitter.onError(throwable)
            }
        })
    }

    /** Cancels the account with the two tickets that checkUserCancel gave. */
    @JvmStatic
    fun confirmCancelTicket(valueTicket: String, cancelTicket: String, emitter: ObservableEmitter<Any>) {
        request("confirmCancel", mapOf("value_ticket" to valueTicket, "cancel_ticket" to cancelTicket), object : AuthCallback<Any>() {
            override fun onSuccess(result: Any) {
                emitter.onNext(result)
                emitter.onComplete()
            }

            override fun onError(throwable: Throwable) {
                emitter.onError(throwable)
            }
        })
    }

    /** Signed in: an access token and a valid profile are stored. */
    @JvmStatic
    fun isLogin(): Boolean =
        !TextUtils.isEmpty(SettingsStore.getInstance().accessToken) && !UserProfileManager.getProfile().isInValid

    @JvmStatic
    fun isLoggedIn(): Boolean = isLogin()

    /** The accounts bound to the signed-in user, keyed by platform ("mobile", "weixin", "qzone_sns"). */
    @JvmStatic
    fun getBindAccounts(): Map<String, PlatformEntity> {
        val accounts = LinkedHashMap<String, PlatformEntity>()
        if (!isLogin()) {
            return accounts
        }
        val profile = UserProfileManager.getProfile()
        if (!TextUtils.isEmpty(profile.mobile)) {
            accounts["mobile"] = PlatformEntity("mobile", true, profile.mobile, null, null, null, null)
        }
        if (profile.weixinAuth) {
            accounts["weixin"] = PlatformEntity("weixin", true, null, null, null, null, null)
        }
        if (profile.qqAuth) {
            accounts["qzone_sns"] = PlatformEntity("qzone_sns", true, null, null, null, null, null)
        }
        return accounts
    }

    /** Emits whether a user is signed in, whose bound accounts getBindAccounts then gives. */
    @JvmStatic
    fun emitBindStatus(emitter: ObservableEmitter<Boolean>) {
        emitter.onNext(isLogin())
        emitter.onComplete()
    }

    private fun <T> request(name: String, params: Map<String, String>, callback: AuthCallback<T>?) {
        PassportClient.request(name, params, object : PassportClient.Callback {
            @Suppress("UNCHECKED_CAST")
            override fun onSuccess(result: Any) {
                callback?.onSuccess(result as T)
            }

            override fun onError(error: Throwable) {
                callback?.onError(error)
            }
        })
    }

    private fun <T> observe(name: String, params: Map<String, String>): Observable<T> =
        Observable.create { emitter ->
            request(name, params, object : AuthCallback<T>() {
                override fun onSuccess(result: T) {
                    emitter.onNext(result!!)
                    emitter.onComplete()
                }

                override fun onError(throwable: Throwable) {
                    emitter.onError(throwable)
                }
            })
        }

    override fun isMobileBound(): Boolean = getMobile().isNotEmpty()

    /** Answers a sign-in QR code's confirmation: the code's token, the decision ("0" confirms, "1" rejects) and its CSRF pair. */
    override fun bindEmail(email: String, code: String, newPsw: String, checkCode: String, callback: EmailBindCallback) =
        request("qrDecision", mapOf("token" to email, "decision" to code, "csrf_token" to newPsw, "csrf_ts" to checkCode), callback)

    override fun bindPhone(phone: String, code: String, checkCode: String, callback: BindCallback) =
        request("bindPhone", mapOf("mobile" to phone, "code" to code, "check_code" to checkCode), callback)

    override fun getAvatarUrl(): Observable<String> = Observable.just(UserProfileManager.getProfile().avatarUrl.orEmpty())

    /** The bound mobile's country code, which its callers put before the number (getMobile) and hand to the SMS pages. */
    override fun getWechatName(): String = if (isLogin()) UserProfileManager.getProfile().countryCode.orEmpty() else ""

    override fun unbindPhone(phone: String, code: String, pwdOrCode: String, callback: UnbindCallback) =
        request("unbindPhone", mapOf("mobile" to phone, "code" to code, "check_code" to pwdOrCode), callback)

    override fun changeMobile(mobile: String, authSms: String, checkcode: String, callback: MobileChangeCallback) =
        request("changeMobile", mapOf("mobile" to mobile, "code" to authSms, "check_code" to checkcode), storingMobile(mobile, callback))

    /** Sets a new password with a code's ticket: its callers hand the password first, then the ticket. */
    override fun updatePasswordWithOld(oldPsw: String, newPsw: String, callback: ResultCallback) =
        request("updatePassword", mapOf("password" to oldPsw, "ticket" to newPsw), callback)

    override fun updateNickname(nickname: String, callback: NicknameCallback) =
        request("updateNickname", mapOf("name" to nickname), callback)

    override fun bindMobile(mobile: String, smsToken: String, callback: MobileBindCallback) =
        request("bindMobile", mapOf("mobile" to mobile, "sms_token" to smsToken), storingMobile(mobile, callback))

    /**
     * Hands the service's answer on once the newly bound number (the country code and the digits) is in the stored
     * profile, where getBindAccounts and getMobile read it; one that doesn't begin with the stored country code is
     * kept whole, with none.
     */
    private fun storingMobile(mobile: String, callback: AuthCallback<Any>) = object : AuthCallback<Any>() {
        override fun onSuccess(result: Any) {
            val profile = UserProfileManager.getProfile()
            if (!mobile.startsWith(profile.countryCode.orEmpty())) {
                profile.countryCode = ""
            }
            profile.mobile = mobile.removePrefix(profile.countryCode.orEmpty())
            UserProfileManager.updateProfile(profile)
            callback.onSuccess(result)
        }

        override fun onError(throwable: Throwable) = callback.onError(throwable)
    }

    override fun checkDevice(deviceId: String, callback: DeviceCheckCallback) =
        request("checkDevice", mapOf("did" to deviceId), callback)

    override fun updateProfileFields(fields: Map<String, String>, callback: AvatarCallback) =
        request("updateProfile", fields, callback)

    override fun bind(randomId: String, callback: WechatCallback) =
        request("bindWeixin", mapOf("random_id" to randomId), callback)

    override fun getUserId(): String =
        if (isLogin()) UserProfileManager.getProfile().id.toString() else ""

    override fun requestSmsCode(countryCode: String): Observable<String> =
        observe("sendCode", mapOf("mobile" to countryCode))

    /** Checks the account's mobile number and password (code: an SMS token, or null). */
    override fun verifyCode(phone: String, countryCode: String, code: String?): Observable<Boolean> =
        observe("verifyPassword", mapOf("mobile" to phone, "password" to countryCode, "sms_token" to code.orEmpty()))

    /** Checks the SMS code sent to the complete phone number for the given code type; answers with the code's ticket. */
    override fun loginByCode(countryCode: String, phone: String, checkCode: Int, callback: PhoneCallback) =
        request("checkCode", mapOf("mobile" to countryCode, "code" to phone, "type" to checkCode.toString()), callback)

    /** Sets the signed-in user's new password with the code sent to its number: its callers hand the password first. */
    override fun changePassword(mobile: String, authSms: String, callback: ResultCallback?) =
        request("changePassword", mapOf("password" to mobile, "code" to authSms), callback)

    /** The account's store keeps no e-mail address; only the sign-in service knows it. */
    override fun getEmail(): String = ""

    /** The account's store keeps no password flag; only the sign-in service knows it. */
    override fun isSetPassword(): Boolean = false

    override fun checkAuthState(): Observable<Boolean> = Observable.fromCallable { isLogin() }

    override fun login(callback: LoginCallback) = request("login", emptyMap(), callback)

    override fun loadLoginDevices(callback: LoginDeviceCallback) = request("loginDevices", emptyMap(), callback)

    /** Sends a verification code of the given type (vcode: the ticket a type-4 code carries, or null). */
    override fun loginByPassword(countryCode: String, phone: String, vcode: String?, password: Int, callback: PasswordResetCallback) =
        request("sendCode", mapOf("country_code" to countryCode, "mobile" to phone, "ticket" to vcode.orEmpty(), "type" to password.toString()), callback)

    override fun loginByPassword(mobile: String, password: String, captcha: String?, callback: LoginCallback) =
        request("passwordLogin", mapOf("mobile" to mobile, "password" to password, "captcha" to captcha.orEmpty()), callback)

    override fun loginBySmsCode(mobile: String, code: String, captcha: String?, callback: LoginCallback) =
        request("smsLogin", mapOf("mobile" to mobile, "code" to code, "captcha" to captcha.orEmpty()), callback)

    override fun getMobile(): String = if (isLogin()) UserProfileManager.getProfile().mobile.orEmpty() else ""

    override fun deleteAccount(callback: DeleteCallback) = request("deleteAccount", emptyMap(), callback)

    override fun watchDeviceEvents(callback: DeviceEventCallback) = request("deviceEvents", emptyMap(), callback)

    override fun logout(callback: LogoutCallback) = request("logout", emptyMap(), callback)
}
