package lorriren;

import android.content.Context;

import lorriren.model.AppModel;
import lorriren.model.data.LoginResult;
import lorriren.model.data.User;
import lorriren.ui.stage.Validation;
import lorriren.util.PasswordUtils;
import rx.Observable;

/**
 * The last-account scene's moves: the user who signed in last and how, the password sign-in of that
 * user's number, and the other ways in (WeChat, QQ, another account, a new password).
 */
public class AccountPresenter extends LoginHelper {
    private final AppModel appModel = AccountManager.getAppModel();

    public AccountPresenter(Context context) {
        super(context);
    }

    public User getLastUser() {
        return appModel.getUserProperty(AppModel.Property.LastLoginUser);
    }

    /** 1 WeChat, 3 QQ, else the phone number and password. */
    public int getLastLoginMethod() {
        return appModel.getIntProperty(AppModel.Property.LastLoginMethod);
    }

    /** An empty password is refused; the server judges the rest. */
    public ConfirmResult checkPassword(String password) {
        return ConfirmResult.of(Validation.validateLoginPassword(password));
    }

    public ConfirmResult checkMobile(String countryCode, String mobile) {
        return ConfirmResult.of(validateMobile(countryCode, mobile));
    }

    public Observable<LoginResult> login(String mobile, String password) {
        return AuthApi.loginByPassword(mobile, PasswordUtils.digest(password));
    }

    public void onLoginSuccess(LoginResult result) {
        saveLoginResult(result);
    }

    /** Sends the code that lets the number (country code first) set a new password. */
    public Observable<Void> sendVerifyCode(String mobile) {
        return requestVerifyCode(mobile);
    }

    public void openResetPassword(String countryCode, String mobile) {
        openVerificationScene(countryCode, mobile);
    }
}
