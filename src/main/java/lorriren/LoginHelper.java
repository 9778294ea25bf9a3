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
import lorriren.common.util.ToastUtils;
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

    private AuthScreen.BindMobileEvent bindScene() {
        SceneRouter.Scene scene = SceneRouter.of(context).current();
        return scene instanceof AuthScreen.BindMobileEvent ? (AuthScreen.BindMobileEvent) scene : null;
    }

    /** The title that the number-binding scene was opened under. */
    public String getTitle() {
        AuthScreen.BindMobileEvent scene = bindScene();
        return scene == null ? "" : scene.title;
    }

    /** Whether the account that is to bind a number is an existing one. */
    public boolean isOldUser() {
        AuthScreen.BindMobileEvent scene = bindScene();
        return scene != null && scene.retrievePassword;
    }

    /** How the account signed in: 1 WeChat, 3 QQ, else the phone. */
    public int getLoginMethod() {
        return AccountManager.getAppModel().getIntProperty(lorriren.model.AppModel.Property.LastLoginMethod);
    }

    /** Signs the WeChat or QQ account in without a number, with the token its sign-in left, and opens the album. */
    public void skipBinding() {
        ShareBucket bucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
        Object pending = bucket.get(WelcomePresenter.KEY_QQ_AUTH_RESULT);
        if (pending == null) {
            pending = bucket.get(lorriren.ui.feature.auth.presenter.WeixinWelcomePresenter.KEY_WEIXIN_AUTH_RESULT);
        }
        String token = pending == null ? null : ((LoginResult) pending).token;
        AuthApi.request(() -> ResponseUnwrapper.unwrap(AccountManager.api().skipBindMobile(token)).data.toProfileToken())
                .subscribe(this::saveLoginResult, error -> ToastUtils.show(context, ErrorMessages.getMessage(context, error)));
    }
}
