package lorriren;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import lorriren.model.api.Api;
import lorriren.model.data.LoginResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.data.QQAuthResult;
import lorriren.model.data.QQUser;
import lorriren.model.data.User;
import rx.Observable;

/**
 * The code check that binds a QQ sign-in to a phone number: the number and the QQ identity that the
 * scenes before left in the share bucket, the code sent to the number, and the account it signs in.
 */
public class BindAuthPresenter extends AuthHelper {
    /** Where the QQ sign-in leaves its open id and token, and the answer of the server to them. */
    public static final String KEY_QQ_AUTH = "share.qq.auth";
    public static final String KEY_QQ_LOGIN = "share.qq.login";
    /** The account that the number already belongs to, left by the scene that checked the number. */
    public static final String KEY_REGISTERED_USER = "share.mobile.registered_user";
    private static final String KEY_CODE = "code.bind";

    /** Whether the QQ account may sign in without a number for now. */
    public final boolean canSkip;
    public final Activity hostActivity;
    public final String qqOpenId;
    public final String qqAccessToken;
    public final long qqExpiresIn;

    private final Context context;
    private final ShareBucket bucket;
    private final LoginResponse qqLogin;

    public BindAuthPresenter(Context context) {
        super(context);
        this.context = context;
        bucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
        hostActivity = SceneRouter.getActivity(context);
        QQAuthResult auth = (QQAuthResult) bucket.get(KEY_QQ_AUTH);
        qqOpenId = auth == null ? null : auth.openid;
        qqAccessToken = auth == null ? null : auth.access_token;
        qqExpiresIn = 0;
        qqLogin = (LoginResponse) bucket.get(KEY_QQ_LOGIN);
        canSkip = qqLogin != null && qqLogin.user != null;
    }

    public String getMobile() {
        return getPhoneNumber();
    }

    public String getCountryCode() {
        return getRegionCode();
    }

    /** The account the number belongs to, or null for a number with no account. */
    public User getRegisteredUser() {
        return (User) bucket.get(KEY_REGISTERED_USER);
    }

    public QQUser getQQUser() {
        return qqLogin == null ? null : qqLogin.qqUser;
    }

    public void loadQQAvatar(ImageView view) {
        QQUser user = getQQUser();
        new AvatarLoader(context).load(user == null ? null : user.avatar, view, 1);
    }

    public void loadUserAvatar(ImageView view) {
        new AvatarLoader(context).load(getRegisteredUser(), view, 1);
    }

    /** Sends the code to the number; emits the number it went to. */
    public Observable<String> sendVerifyCode(String countryCode, String mobile) {
        return AuthApi.sendSmsCode(context, countryCode + mobile).map(response -> countryCode + mobile);
    }

    /** Asks the server to take the code by a text message that the user sends. */
    public Observable<Void> requestSmsVerify() {
        return requestVerificationCode(getCountryCode() + getMobile()).map(response -> null);
    }

    /** Completes once the number's code is verified; fails while it is not. */
    public Observable<Void> checkSmsVerifyResult() {
        return AuthApi.checkVerified(context, KEY_CODE, getCountryCode() + getMobile());
    }

    public String getVerifyCode() {
        return AuthApi.verifiedCode(KEY_CODE, getCountryCode() + getMobile());
    }

    /** Binds the QQ identity to the number with its code; emits the account signed in. */
    public Observable<LoginResult> verifyCode(String code) {
        Api api = (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
        return AuthApi.request(() -> ResponseUnwrapper.unwrap(
                api.register(getCountryCode() + getMobile(), null, null, code)).data.toProfileToken());
    }

    /** Signs the account in as a QQ sign-in and leaves the sign-in screen for the album. */
    public void onLoginResult(LoginResult result) {
        AuthApi.saveProfileToken(result, WelcomePresenter.LOGIN_QQ);
        bucket.remove(KEY_QQ_LOGIN);
        Navigator2.onLoginFinished(hostActivity, "qq");
        hostActivity.finish();
    }
}
