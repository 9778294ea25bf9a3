package lorriren;

import android.content.Context;

import lorriren.model.api.Api;
import lorriren.ui.data.VerifyCodeInfo;
import rx.Observable;

/**
 * The code check that binds a phone number to the signed-in account: the number the scene before
 * left, the code sent to it, and the binding itself.
 */
public class MobileBindManager extends AuthHelper {
    private static final String KEY_CODE = "code.bind";

    private final Context context;
    private final ShareBucket bucket;

    public MobileBindManager(Context context) {
        super(context);
        this.context = context;
        bucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
    }

    public String getCountryCode() {
        return getRegionCode();
    }

    public String getPhone() {
        return getPhoneNumber();
    }

    /** Sends the code to the number (country code first) again. */
    public Observable<Void> resendCode(String mobile) {
        return AuthApi.sendSmsCode(context, mobile).map(response -> null);
    }

    /** Asks the server to take the code by a text message that the user sends. */
    public Observable<Void> sendCode() {
        return requestVerificationCode(getCountryCode() + getPhone()).map(response -> null);
    }

    /** Completes once the number's code is verified; fails while it is not. */
    public Observable<Void> validateCode() {
        return AuthApi.checkVerified(context, KEY_CODE, getCountryCode() + getPhone());
    }

    public String getVerifyCode() {
        return AuthApi.verifiedCode(KEY_CODE, getCountryCode() + getPhone());
    }

    /** Binds the number to the signed-in account with its code. */
    public Observable<Void> verifyCode(String code) {
        Api api = (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
        return AuthApi.request(() -> {
            ResponseUnwrapper.unwrap(api.bindMobile(getCountryCode() + getPhone(), code));
            return null;
        });
    }

    /** Holds the code verified for the number (country code first); a null number drops the one held. */
    public void cachePhone(String mobile, String code) {
        if (mobile == null) {
            bucket.remove(KEY_CODE);
        } else {
            bucket.put(KEY_CODE, new VerifyCodeInfo(mobile, System.currentTimeMillis(), code));
        }
    }
}
