package lorriren.ui.feature.auth.presenter;

import android.content.Context;

import lorriren.AuthApi;
import lorriren.AuthHelper;
import lorriren.SceneRouter;
import lorriren.model.data.LoginResult;
import lorriren.ui.feature.auth.AuthRoutes;
import rx.Observable;

/**
 * The number that must be verified first: the code sent to it (again on request, or verified and
 * held under "code.register") lets it in.
 */
public final class RegisterCodePresenter {
    private final Context context;
    private final AuthRoutes.VerifyScene scene;

    public RegisterCodePresenter(Context context) {
        this.context = context;
        this.scene = (AuthRoutes.VerifyScene) SceneRouter.of(context).current();
    }

    /** The number, country code first. */
    public String getMobile() {
        return scene.countryCode + scene.phoneNumber;
    }

    public Observable<Void> sendSmsVerification() {
        return AuthApi.requestSmsVerification(context, getMobile()).map(response -> null);
    }

    public Observable<Void> checkSmsVerification() {
        return AuthApi.checkVerified(context, "code.register", getMobile());
    }

    public String getVerifyCode() {
        return AuthApi.verifiedCode("code.register", getMobile());
    }

    public Observable<LoginResult> verify(String code) {
        return AuthApi.createAccount(code, getMobile());
    }

    /** Keeps the account signed in and leaves the sign-in screen. */
    public void onLoginSuccess(LoginResult result) {
        new AuthHelper(context).saveLoginResult(result);
    }
}
