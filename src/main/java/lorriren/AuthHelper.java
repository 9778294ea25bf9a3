package lorriren;

import android.app.Activity;
import android.content.Context;

import lorriren.model.api.response.NResponse;
import lorriren.model.data.LoginResult;
import lorriren.ui.feature.auth.AuthRoutes;
import lorriren.ui.feature.auth.AuthScreen;
import lorriren.ui.feature.auth.scene.ResetPasswordScene;
import lorriren.util.PasswordUtils;
import rx.Observable;

/**
 * The phone number and region code that the sign-in scenes left: those of the password scene shown,
 * else those in the share bucket; and the password sign-in of that number.
 */
public class AuthHelper {
    private final Context context;
    private final ShareBucket bucket;

    public AuthHelper(Context context) {
        this.context = context;
        bucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
    }

    private AuthRoutes.LoginScene loginScene() {
        SceneRouter.Scene scene = SceneRouter.getActivity(context) == null ? null : SceneRouter.of(context).current();
        return scene instanceof AuthRoutes.LoginScene ? (AuthRoutes.LoginScene) scene : null;
    }

    public String getPhoneNumber() {
        AuthRoutes.LoginScene scene = loginScene();
        return scene != null ? scene.phoneNumber : read("share.phone.number");
    }

    public String getRegionCode() {
        AuthRoutes.LoginScene scene = loginScene();
        return scene != null ? scene.countryCode : read("share.region_code");
    }

    /** How the account signed in last: 1 WeChat, 3 QQ, -1 not known. */
    public int getLastLoginType() {
        AuthRoutes.LoginScene scene = loginScene();
        return scene != null ? scene.loginMethod : -1;
    }

    private String read(String key) {
        Object value = bucket == null ? null : bucket.get(key);
        return value == null ? "" : value.toString();
    }

    public Observable<LoginResult> loginWithPassword(String password) {
        return AuthApi.loginByPassword(getRegionCode() + getPhoneNumber(), PasswordUtils.digest(password));
    }

    /** Keeps the signed-in account and leaves the sign-in screen for the album. */
    public void saveLoginResult(LoginResult result) {
        AuthApi.saveLoginResult(result);
        Activity activity = SceneRouter.getActivity(context);
        Navigator2.onLoginFinished(activity, "phone");
        activity.finish();
    }

    public void loginWithWechat() {
        SceneRouter.of(context).push(new AuthScreen.WeChatLoginEvent());
    }

    public void loginWithQq() {
        SceneRouter.of(context).push(new AuthScreen.QQLoginEvent());
    }

    /** Sends the code that lets the number (country code first) set a new password. */
    public Observable<NResponse> requestVerificationCode(String mobile) {
        return AuthApi.requestSmsVerification(context, mobile);
    }

    public void openVerificationScene(String regionCode, String phoneNumber) {
        SceneRouter.of(context).push(new ResetPasswordScene(regionCode, phoneNumber));
    }
}
