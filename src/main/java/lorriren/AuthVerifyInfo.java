package lorriren;

import android.app.Activity;
import android.content.Context;

import lorriren.model.api.Api;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.data.User;
import lorriren.model.data.WechatLoginResult;
import lorriren.model.data.WeixinUser;
import rx.Observable;

/**
 * The code check that binds a WeChat sign-in to a phone number: the number, the WeChat identity that
 * the WeChat sign-in left in the share bucket, the code sent to the number, and the account it opens.
 */
public class AuthVerifyInfo extends AuthHelper {
    /** Where the WeChat sign-in leaves its answer while a number is still to be bound. */
    public static final String KEY_WECHAT_LOGIN = "share.weixin.login";
    private static final String KEY_CODE = "code.bind";

    /** The WeChat sign-in's token that waits for a number; signing in without one hands it back. */
    public final String sceneType;
    public final String mobileCountry;
    public final String mobileNumber;
    /** Whether the WeChat account may sign in without a number for now. */
    public final boolean skipEnabled;
    public final boolean laterEnabled;
    public final Activity hostActivity;

    private final Context context;
    private final ShareBucket bucket;
    private final WechatLoginResult wechatLogin;

    public AuthVerifyInfo(Context context) {
        super(context);
        this.context = context;
        bucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
        hostActivity = SceneRouter.getActivity(context);
        wechatLogin = (WechatLoginResult) bucket.get(KEY_WECHAT_LOGIN);
        sceneType = wechatLogin == null ? null : wechatLogin.token;
        mobileCountry = getRegionCode();
        mobileNumber = getPhoneNumber();
        skipEnabled = laterEnabled = wechatLogin != null && wechatLogin.user != null;
    }

    public String getMobile() {
        return mobileNumber;
    }

    public String getCountryCode() {
        return mobileCountry;
    }

    /** The account the number belongs to, or null for a number with no account. */
    public User getUser() {
        return (User) bucket.get(BindAuthPresenter.KEY_REGISTERED_USER);
    }

    public WeixinUser getWeixinUser() {
        return wechatLogin == null ? null : wechatLogin.weixinUser;
    }

    /** Asks the server to take the code by a text message that the user sends. */
    public Observable<Void> sendVerifyMessage() {
        return requestVerificationCode(mobileCountry + mobileNumber).map(response -> null);
    }

    /** Sends the code to the number again, through the WeChat identity; emits the number it went to. */
    public Observable<String> resendVerifyCode(String mobile, String countryCode) {
        Api api = (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
        WeixinUser user = getWeixinUser();
        return AuthApi.request(() -> {
            ResponseUnwrapper.unwrap(api.requestSmsCodeByWeixin(countryCode + mobile, user == null ? null : user.openid,
                    user == null ? null : user.accessToken));
            return countryCode + mobile;
        });
    }

    /** Completes once the number's code is verified; fails while it is not. */
    public Observable<Void> checkVerifyResult() {
        return AuthApi.checkVerified(context, KEY_CODE, mobileCountry + mobileNumber);
    }

    public String getVerifyCode() {
        return AuthApi.verifiedCode(KEY_CODE, mobileCountry + mobileNumber);
    }

    /** Opens (or binds) the account of the number for the WeChat identity with the code. */
    public Observable<NProfileTokenResponse> verifyCode(String code) {
        Api api = (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
        WeixinUser user = getWeixinUser();
        return AuthApi.request(() -> ResponseUnwrapper.unwrap(api.registerByWeixin(mobileCountry + mobileNumber,
                user == null ? null : user.openid, user == null ? null : user.accessToken, code)));
    }

    /** Signs the account in as a WeChat sign-in and leaves the sign-in screen for the album. */
    public void saveProfile(LoginResult result, String code) {
        AuthApi.saveProfileToken(result, 1);
        bucket.remove(KEY_WECHAT_LOGIN);
        Navigator2.onLoginFinished(hostActivity, "wechat");
        hostActivity.finish();
    }
}
