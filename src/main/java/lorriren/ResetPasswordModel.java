package lorriren;

import android.content.Context;

import lorriren.model.api.Api;
import lorriren.model.data.LoginResult;
import lorriren.ui.feature.auth.scene.ResetPasswordScene;
import lorriren.util.PasswordUtils;
import rx.Observable;

/**
 * The new password of the number that the reset scene shows: the code sent to it (or verified and
 * held under "code.forgot_password"), the reset, and the sign-in with the new password.
 */
public class ResetPasswordModel {
    private final Context context;
    private final ResetPasswordScene scene;

    public ResetPasswordModel(Context context) {
        this.context = context;
        this.scene = (ResetPasswordScene) SceneRouter.of(context).current();
    }

    public String getRegionCode() {
        return scene.regionCode;
    }

    public String getMobile() {
        return scene.phoneNumber;
    }

    public ConfirmResult validate(String code, String password) {
        return RegisterModel.validate(context, code, password);
    }

    public Observable<?> resendVerifyCode(String mobile) {
        return AuthApi.requestSmsVerification(context, mobile);
    }

    /** The code verified for this number, or null while none is. */
    public String getVerifyCode() {
        return AuthApi.verifiedCode("code.forgot_password", getRegionCode() + getMobile());
    }

    /** Completes once a code is verified for this number; fails while none is. */
    public Observable<Void> fetchValidateResult() {
        return AuthApi.checkVerified(context, "code.forgot_password", getRegionCode() + getMobile());
    }

    /** Sets the new password with the code; the attempt number is not sent. */
    public Observable<Object> resetPassword(String code, String password, int attempt) {
        Api api = (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
        return AuthApi.request(() -> ResponseUnwrapper.unwrap(
                api.resetPassword(getRegionCode() + getMobile(), code, PasswordUtils.digest(password))));
    }

    public Observable<LoginResult> login(String password) {
        return AuthApi.loginByPassword(getRegionCode() + getMobile(), PasswordUtils.digest(password));
    }

    public void onLoginSuccess(LoginResult result) {
        new AuthHelper(context).saveLoginResult(result);
    }

    /** Signing in with the new password failed: back to the scene before, to sign in there. */
    public void onLoginFailed() {
        goBack();
    }

    public void goBack() {
        SceneRouter.of(context).back();
    }
}
