/*
 * Forwards every AccountService call to a replaceable delegate and fixes what each call does while
 * no delegate is set. Callback methods other than bind and bindEmail then do nothing, so their
 * callbacks never fire. Account getters fall back to empty strings or false. checkAuthState yields
 * an error Observable. requestSmsCode, verifyCode, bind, bindEmail and getAvatarUrl throw
 * NullPointerException.
 */
package account.entity

import app.account.api.AccountService
import app.account.usecase.AccountDeleter
import app.account.usecase.AccountHolder
import app.account.usecase.ChangePasswordUseCase
import app.account.usecase.DeviceChecker
import app.account.usecase.DeviceEventWatcher
import app.account.usecase.EmailBinder
import app.account.usecase.LoginDeviceList
import app.account.usecase.LoginUseCase
import app.account.usecase.MobileBinder
import app.account.usecase.MobileChanger
import app.account.usecase.NicknameUpdater
import app.account.usecase.PasswordResetUseCase
import app.account.usecase.PhoneVerifier
import app.account.usecase.WechatBinder
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.functions.ObjectHelper

/** 把所有调用转交给 [delegate] 的账号服务。 */
class DelegatingAuthService : AccountService {

    /**
     * Each method reads this once when it is called, so reassigning it redirects later calls,
     * while a call already forwarded keeps running on the old delegate.
     */
    var delegate: AccountService? = null

    /**
     * The elvis turns a missing delegate into a no-op returning Unit; the callback is dropped, so
     * a caller waiting on it gets neither success nor error.
     */
    override fun login(callback: LoginUseCase.LoginCallback) = delegate?.login(callback) ?: Unit

    override fun watchDeviceEvents(callback: DeviceEventWatcher.DeviceEventCallback) =
        delegate?.watchDeviceEvents(callback) ?: Unit

    /**
     * With no delegate the safe call yields null and the non-null assertion throws
     * NullPointerException at call time, before any Observable exists.
     */
    override fun requestSmsCode(mobileOld: String): io.reactivex.Observable<String> =
        delegate?.requestSmsCode(mobileOld)!!

    /**
     * Unlike requestSmsCode, a missing delegate does not throw at call time here; the failure
     * reaches subscribers through onError instead.
     */
    override fun checkAuthState(): io.reactivex.Observable<Boolean> = delegate?.checkAuthState() ?: run {
        val exception = NullPointerException("delegate?.checkAuthState() == null")
        ObjectHelper.requireNonNull(exception, "exception is null")
        // The exception is created once per checkAuthState call, and justCallable hands that same
        // instance to each subscriber.
        io.reactivex.Observable.error<Boolean>(Functions.justCallable(exception))
    }

    override fun verifyCode(mobile: String, password: String, smsToken: String?): io.reactivex.Observable<Boolean> =
        delegate?.verifyCode(mobile, password, smsToken)!!

    override fun loginByPassword(countryCode: String, mobile: String, smsCode: String?, retryCount: Int, callback: PasswordResetUseCase.PasswordResetCallback) =
        delegate?.loginByPassword(countryCode, mobile, smsCode, retryCount, callback) ?: Unit

    override fun loginByPassword(mobile: String, password: String, captcha: String?, callback: LoginUseCase.LoginCallback) =
        delegate?.loginByPassword(mobile, password, captcha, callback) ?: Unit

    override fun loginBySmsCode(mobile: String, code: String, captcha: String?, callback: LoginUseCase.LoginCallback) =
        delegate?.loginBySmsCode(mobile, code, captcha, callback) ?: Unit

    override fun updatePasswordWithOld(password: String, ticket: String, callback: ChangePasswordUseCase.ResultCallback) =
        delegate?.updatePasswordWithOld(password, ticket, callback) ?: Unit

    override fun changePassword(password: String, smsCode: String, callback: ChangePasswordUseCase.ResultCallback?) =
        delegate?.changePassword(password, smsCode, callback) ?: Unit

    override fun bindMobile(mobile: String, code: String, callback: MobileBinder.MobileBindCallback) =
        delegate?.bindMobile(mobile, code, callback) ?: Unit

    override fun changeMobile(newMobile: String, smsCode: String, ticket: String, callback: MobileChanger.MobileChangeCallback) =
        delegate?.changeMobile(newMobile, smsCode, ticket, callback) ?: Unit

    /**
     * With no delegate this throws NullPointerException instead of silently dropping the call like
     * the other callback methods.
     */
    override fun bind(token: String, callback: WechatBinder.WechatCallback) =
        delegate?.bind(token, callback)!!

    /**
     * Same assertion as bind: an unset delegate throws here rather than doing nothing.
     */
    override fun bindEmail(token: String, decision: String, csrfToken: String, csrfTs: String, callback: EmailBinder.EmailBindCallback) =
        delegate?.bindEmail(token, decision, csrfToken, csrfTs, callback)!!

    /**
     * orEmpty applies to the null from the safe call, so an unset delegate reads as an empty user
     * id.
     */
    override fun getUserId(): String = delegate?.getUserId().orEmpty()

    override fun getMobile(): String = delegate?.getMobile().orEmpty()

    /**
     * An unset delegate reports false, which callers cannot tell apart from a delegate that
     * returns false.
     */
    override fun isMobileBound(): Boolean = delegate?.isMobileBound() ?: false

    override fun getEmail(): String = delegate?.getEmail().orEmpty()

    /**
     * An unset delegate reports no password set.
     */
    override fun isSetPassword(): Boolean = delegate?.isSetPassword() ?: false

    override fun getWechatName(): String = delegate?.getWechatName().orEmpty()

    /**
     * Throws NullPointerException at once when no delegate is set, rather than returning an error
     * Observable like checkAuthState.
     */
    override fun getAvatarUrl(): io.reactivex.Observable<String> = delegate?.getAvatarUrl()!!

    override fun unbindPhone(mobile: String, code: String, smsToken: String, callback: LoginUseCase.UnbindCallback) =
        delegate?.unbindPhone(mobile, code, smsToken, callback) ?: Unit

    override fun bindPhone(mobile: String, code: String, smsToken: String, callback: LoginUseCase.BindCallback) =
        delegate?.bindPhone(mobile, code, smsToken, callback) ?: Unit

    override fun loginByCode(countryCode: String, mobile: String, retryCount: Int, callback: PhoneVerifier.PhoneCallback) =
        delegate?.loginByCode(countryCode, mobile, retryCount, callback) ?: Unit

    override fun updateProfileFields(params: Map<String, String>, callback: NicknameUpdater.AvatarCallback) =
        delegate?.updateProfileFields(params, callback) ?: Unit

    override fun updateNickname(path: String, callback: NicknameUpdater.NicknameCallback) =
        delegate?.updateNickname(path, callback) ?: Unit

    override fun deleteAccount(callback: AccountDeleter.DeleteCallback) =
        delegate?.deleteAccount(callback) ?: Unit

    override fun checkDevice(did: String, callback: DeviceChecker.DeviceCheckCallback) =
        delegate?.checkDevice(did, callback) ?: Unit

    override fun loadLoginDevices(callback: LoginDeviceList.LoginDeviceCallback) =
        delegate?.loadLoginDevices(callback) ?: Unit

    /**
     * With no delegate the logout callback never fires, so callers cannot use it to confirm logout
     * happened.
     */
    override fun logout(callback: AccountHolder.LogoutCallback) =
        delegate?.logout(callback) ?: Unit
}
