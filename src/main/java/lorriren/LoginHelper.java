package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import lorriren.model.api.Api;
import lorriren.model.data.LoginResponse;
import lorriren.model.data.LoginResult;
import lorriren.model.data.QQAuthResult;
import lorriren.sns.QQConnector;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.feature.auth.AuthScreen;
import lorriren.ui.feature.auth.event.CountryPickerEvent;
import lorriren.ui.stage.Validation;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The phone-number scene's moves: the number and region code left by the last sign-in scene, the
 * check of a typed number, the code that lets an existing number in, and the scenes it leads to.
 */
public class LoginHelper extends AuthHelper {
    private final Context context;

    public LoginHelper(Context context) {
        super(context);
        this.context = context;
    }

    public boolean canGoBack() {
        return SceneRouter.of(context).canGoBack();
    }

    /** Returns to the scene before, or leaves the sign-in screen from its first scene. */
    public void goBack() {
        if (!SceneRouter.of(context).back()) {
            SceneRouter.getActivity(context).finish();
        }
    }

    public String getSavedMobile() {
        return getPhoneNumber();
    }

    public String getSavedRegionCode() {
        return getRegionCode();
    }

    public void pickCountry() {
        SceneRouter.of(context).push(new CountryPickerEvent(true));
    }

    /** Offers the other ways in: the social sign-ins, or registering another number. */
    public void switchAccount() {
        SceneRouter.of(context).push(() -> R.layout.screen_social_login);
    }

    public ValidateResult validateMobile(String countryCode, String mobile) {
        return Validation.validateMobile(mobile);
    }

    /** Sends the code that lets the number (country code first) in; emits once it is sent. */
    public Observable<Void> requestVerifyCode(String mobile) {
        return AuthApi.requestSmsVerification(context, mobile).map(response -> null);
    }

    /** QQ's answer to the sign-in request that subscribing sends; null when there is none. */
    public Observable<QQAuthResult> qqAuthResults() {
        return QQConnector.getInstance().login(SceneRouter.getActivity(context));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QQConnector.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** Trades QQ's open id and token for the account that they sign in. */
    public Observable<LoginResponse> loginWithQQ(String openId, String accessToken) {
        return Observable.fromCallable(() -> {
            Api api = (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
            return ResponseUnwrapper.unwrap(api.loginByQQ(openId, accessToken)).data.toQQProfileToken();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Keeps the QQ account for the scenes after this one (the welcome, the number to bind). */
    public void saveLoginResponse(LoginResponse response) {
        ShareBucket bucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
        bucket.put(WelcomePresenter.KEY_QQ_AUTH_RESULT, new LoginResult(response.user, response.authToken, null));
    }

    /** Asks for the phone number to bind; hasAccount tells an account without one from a new one. */
    public void requestPhoneBinding(String token, String title, boolean hasAccount) {
        SceneRouter.of(context).push(new AuthScreen.BindMobileEvent(title, true, hasAccount));
    }

    /** Signs the QQ account in and leaves the sign-in screen for the album. */
    public void completeLogin(LoginResponse response) {
        AuthApi.saveProfileToken(new LoginResult(response.user, response.authToken, null), WelcomePresenter.LOGIN_QQ);
        Activity activity = SceneRouter.getActivity(context);
        Navigator2.openMain(activity);
        activity.finish();
    }
}
