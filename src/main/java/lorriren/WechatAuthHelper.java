package lorriren;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import lorriren.model.api.Api;
import lorriren.model.data.LoginResult;
import lorriren.model.data.WechatLoginResult;
import lorriren.model.data.WeixinAuthResult;
import lorriren.ui.feature.auth.AuthScreen;
import lorriren.ui.feature.auth.presenter.WeixinWelcomePresenter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * The WeChat sign-in of the sign-in scenes: WeChat is asked for an authorization code, which the
 * server trades for the account; the sign-in then ends, or the phone number to bind is asked for.
 */
public final class WechatAuthHelper {
    /** The app's id at WeChat, which the server is told with each code. */
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /** How a WeChat sign-in is recorded as the last login method. */
    private static final int LOGIN_WEIXIN = 1;

    /** WeChat's answers, handed on by the activity that WeChat calls back. */
    private static final PublishSubject<WeixinAuthResult> AUTH_RESULTS = PublishSubject.create();

    private final Context context;
    private boolean active;

    public WechatAuthHelper(Context context) {
        this.context = context;
    }

    /** Hands WeChat's answer to the sign-in waiting for it. */
    public static void onAuthResponse(WeixinAuthResult result) {
        AUTH_RESULTS.onNext(result);
    }

    public boolean isActive() {
        return active;
    }

    /** WeChat's answers from now on; subscribing asks WeChat for the code. */
    public Observable<WeixinAuthResult> observeAuthResult() {
        return AUTH_RESULTS.asObservable().doOnSubscribe(this::sendAuthRequest);
    }

    private void sendAuthRequest() {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, true);
        api.registerApp(WEIXIN_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "lorriren-oauth-" + System.currentTimeMillis();
        active = api.sendReq(req);
    }

    /** WeChat has answered: no answer is waited for any more. */
    public void finishAuth() {
        active = false;
    }

    /** Stops waiting and leaves the scene, or the sign-in screen from its first scene. */
    public void close() {
        active = false;
        if (!SceneRouter.of(context).back()) {
            SceneRouter.getActivity(context).finish();
        }
    }

    /** Trades WeChat's code for the account that it signs in. */
    public Observable<WechatLoginResult> loginWithCode(String code) {
        return Observable.fromCallable(() -> {
            Api api = (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
            return ResponseUnwrapper.unwrap(api.loginByWeixin(code, WEIXIN_APP_ID)).data.toWeixinUserToken();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Keeps the account for the scenes after this one (the welcome, the number to bind). */
    public void saveLoginResult(WechatLoginResult result) {
        ShareBucket shareBucket = (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
        shareBucket.put(WeixinWelcomePresenter.KEY_WEIXIN_AUTH_RESULT, new LoginResult(result.user, result.token, null));
    }

    /** Asks for the phone number to bind; hasAccount tells an account without one from a new one. */
    public void openPhoneConfirm(String token, String title, boolean hasAccount) {
        SceneRouter.of(context).push(new AuthScreen.BindMobileEvent(title, true, hasAccount));
    }

    /** Signs the account in and leaves the sign-in screen for the album. */
    public void completeLogin(WechatLoginResult result) {
        AuthApi.saveProfileToken(new LoginResult(result.user, result.token, null), LOGIN_WEIXIN);
        Activity activity = SceneRouter.getActivity(context);
        Navigator2.openMain(activity);
        activity.finish();
    }
}
