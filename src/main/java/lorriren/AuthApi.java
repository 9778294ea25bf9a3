package lorriren;

import android.content.Context;

import lorriren.model.api.Api;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.LoginResult;
import lorriren.ui.data.VerifyCodeInfo;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The phone sign-in requests of the login scenes: each runs on the io scheduler and answers on the main
 * thread; a signed-in profile is stored in the application's account, which ends the login.
 */
public final class AuthApi {
    /** Login methods as the account stores them. */
    public static final int LOGIN_PHONE = 0;

    private AuthApi() {
    }

    private static Api api() {
        return (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
    }

    static <T> Observable<T> request(java.util.concurrent.Callable<T> call) {
        return Observable.fromCallable(call).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Sends the sign-up code to the phone number (country code first). */
    public static Observable<NResponse> sendSmsCode(Context context, String mobile) {
        return request(() -> ResponseUnwrapper.unwrap(api().getRegisterCode(mobile)));
    }

    /** Checks the number with the server and sends it the sign-up code. */
    public static Observable<NResponse> checkMobile(Context context, String mobile) {
        return sendSmsCode(context, mobile);
    }

    /** Sends the verification code that lets an existing account in. */
    public static Observable<NResponse> requestSmsVerification(Context context, String mobile) {
        return request(() -> ResponseUnwrapper.unwrap(api().getResetPasswordCode(mobile)));
    }

    /** The code verified for the number (country code first) and held under the key, or null while none is. */
    public static String verifiedCode(String key, String mobile) {
        ShareBucket bucket = (ShareBucket) App.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
        VerifyCodeInfo info = (VerifyCodeInfo) bucket.get(key);
        return info != null && mobile.equals(info.mobile) && info.extra != null ? info.extra.toString() : null;
    }

    /** Completes once a code is verified for the number under the key; fails while none is. */
    public static Observable<Void> checkVerified(Context context, String key, String mobile) {
        return Observable.fromCallable(() -> {
            if (verifiedCode(key, mobile) == null) {
                throw new IllegalStateException(context.getString(R.string.auth_alert_didNotVerifyViaMessage_title));
            }
            return null;
        });
    }

    public static Observable<LoginResult> loginByPassword(String mobile, String password) {
        return request(() -> handleLoginResult(profileOf(api().login(mobile, password))));
    }

    /** Signs the number (country code first) in with the code it received; a number with no account gets one. */
    public static Observable<LoginResult> loginBySms(String mobile, String code) {
        return createAccount(code, mobile);
    }

    /** Signs in with the code sent for the state that the code request answered. */
    public static Observable<LoginResult> loginWithSmsCode(String authState, String code) {
        return request(() -> handleLoginResult(profileOf(api().loginBySmsCode(authState, code))));
    }

    /** Opens a new account for the number with the code it received. */
    public static Observable<LoginResult> createAccount(String code, String mobile) {
        return request(() -> handleLoginResult(profileOf(api().register(mobile, null, null, code))));
    }

    private static LoginResult profileOf(NProfileTokenResponse response) {
        return ResponseUnwrapper.unwrap(response).data.toProfileToken();
    }

    /** Signs the profile in with its token, recording how it signed in. */
    public static LoginResult saveProfileToken(LoginResult result, int loginMethod) {
        AccountManager.getAppModel().login(loginMethod, result.token, result.profile);
        return result;
    }

    public static LoginResult saveProfileToken(LoginResult result) {
        return saveProfileToken(result, LOGIN_PHONE);
    }

    public static LoginResult saveLoginResult(LoginResult result) {
        return saveProfileToken(result);
    }

    public static LoginResult handleLoginResult(LoginResult result) {
        return saveProfileToken(result);
    }
}
