/*
 * Declares the account operations the app calls: sign-in by password or SMS code, binding and
 * unbinding phone, email and WeChat, changing the mobile number and passwords, profile edits,
 * device checks, sign-out and account deletion. Most operations return nothing and report through
 * a callback object. Each of those callback classes is nested in a use case and forwards a success
 * to an RxJava subject with onNext and a failure with onError, so the caller subscribes to that
 * subject for the outcome. A few reads return plain values and a few return Observables directly.
 */
package app.account.api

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
import io.reactivex.Observable

interface AccountService {
    fun isMobileBound(): Boolean
    /**
     * EmailBindCallback casts a success result to Boolean and reports failures to Logger2 before
     * forwarding them.
     */
    fun bindEmail(email: String, code: String, newPsw: String, checkCode: String, callback: EmailBindCallback)
    fun bindPhone(phone: String, code: String, checkCode: String, callback: BindCallback)
    fun getAvatarUrl(): Observable<String>
    fun getWechatName(): String
    fun unbindPhone(phone: String, code: String, pwdOrCode: String, callback: UnbindCallback)
    fun changeMobile(
        mobile: String,
        authSms: String,
        checkcode: String,
        callback: MobileChangeCallback
    )

    fun updatePasswordWithOld(
        oldPsw: String,
        newPsw: String,
        callback: ResultCallback
    )

    fun updateNickname(nickname: String, callback: NicknameCallback)
    fun bindMobile(mobile: String, smsToken: String, callback: MobileBindCallback)
    fun checkDevice(deviceId: String, callback: DeviceCheckCallback)
    /**
     * Takes several profile fields at once as name-to-value pairs; AvatarCallback passes on a
     * String result.
     */
    fun updateProfileFields(fields: Map<String, String>, callback: AvatarCallback)
    /**
     * Reports through WechatCallback, which expects a ScanQrCodeResp as the result.
     */
    fun bind(randomId: String, callback: WechatCallback)
    fun getUserId(): String

    fun requestSmsCode(countryCode: String): Observable<String>

    fun verifyCode(phone: String, countryCode: String, code: String?): Observable<Boolean>

    fun loginByCode(
        countryCode: String,
        phone: String,
        checkCode: Int,
        callback: PhoneCallback
    )

    /**
     * The callback may be null here, unlike in the other callback-taking methods.
     */
    fun changePassword(
        mobile: String,
        authSms: String,
        callback: ResultCallback?
    )

    fun getEmail(): String

    fun isSetPassword():Boolean

    fun checkAuthState(): Observable<Boolean>

    fun login(callback: LoginCallback)

    fun loadLoginDevices(callback: LoginDeviceCallback)

    /**
     * This overload takes the password as an Int and reports through PasswordResetCallback, while
     * the String overload below reports through LoginCallback.
     */
    fun loginByPassword(
        countryCode: String,
        phone: String,
        vcode: String?,
        password: Int,
        callback: PasswordResetCallback
    )

    /** Signs in with the complete phone number and password (captcha: the picture code asked for, or null). */
    fun loginByPassword(mobile: String, password: String, captcha: String?, callback: LoginCallback)

    /** Signs in with the complete phone number and the SMS code sent to it. */
    fun loginBySmsCode(mobile: String, code: String, captcha: String?, callback: LoginCallback)

    fun getMobile(): String

    fun deleteAccount(callback: DeleteCallback)

    /**
     * DeviceEventCallback delivers one AuditInfo through a SingleSubject, so only the first
     * success or error reaches subscribers.
     */
    fun watchDeviceEvents(callback: DeviceEventCallback)

    /** Signs the account out with the sign-in service. */
    fun logout(callback: LogoutCallback)

}
