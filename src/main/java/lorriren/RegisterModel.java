package lorriren;

import android.content.Context;
import android.text.TextUtils;

import lorriren.model.api.Api;
import lorriren.model.data.LoginResult;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.feature.auth.AuthRoutes;
import lorriren.ui.stage.Validation;
import lorriren.util.PasswordUtils;
import rx.Observable;

/**
 * The sign-up of the number that the sign-up scene shows: its code (sent by text, or verified and
 * held under "code.register"), the password, and the new account that they open.
 */
public class RegisterModel {
    private final Context context;
    private final AuthRoutes.SignUpScene scene;

    public RegisterModel(Context context) {
        this.context = context;
        this.scene = (AuthRoutes.SignUpScene) SceneRouter.of(context).current();
    }

    public String getCountryCode() {
        return scene.countryCode;
    }

    public String getPhoneNumber() {
        return scene.phoneNumber;
    }

    public ConfirmResult validateInput(String code, String password) {
        return validate(context, code, password);
    }

    /** A code (11004 when empty), then a password of at least eight characters. */
    static ConfirmResult validate(Context context, String code, String password) {
        ConfirmResult result = new ConfirmResult();
        if (TextUtils.isEmpty(code)) {
            result.errorCode = 11004;
            result.message = context.getString(R.string.error_code_empty);
            return result;
        }
        ValidateResult passwordResult = Validation.validatePassword(password);
        result.success = result.valid = passwordResult.ok;
        result.errorCode = passwordResult.errorCode;
        result.message = passwordResult.errMsg;
        return result;
    }

    public Observable<Void> sendVerifyCode(String account) {
        return AuthApi.sendSmsCode(context, account).map(response -> null);
    }

    /** The code verified for this number, or null while none is. */
    public String getVerifyCode() {
        return AuthApi.verifiedCode("code.register", getCountryCode() + getPhoneNumber());
    }

    /** Completes once a code is verified for this number; fails while none is. */
    public Observable<Void> checkVerifyResult() {
        return AuthApi.checkVerified(context, "code.register", getCountryCode() + getPhoneNumber());
    }

    /** Opens the account; saveAccount signs it in. */
    public Observable<LoginResult> register(String code, String password) {
        Api api = (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
        return AuthApi.request(() -> ResponseUnwrapper.unwrap(
                api.register(getCountryCode() + getPhoneNumber(), null, PasswordUtils.digest(password), code)).data.toProfileToken());
    }

    /** Keeps the new account signed in and leaves the sign-in screen. */
    public void saveAccount(LoginResult result) {
        new AuthHelper(context).saveLoginResult(result);
    }
}
