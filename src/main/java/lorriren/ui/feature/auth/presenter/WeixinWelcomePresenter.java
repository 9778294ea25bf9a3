package lorriren.ui.feature.auth.presenter;

import android.app.Activity;
import android.content.Context;

import lorriren.AuthApi;
import lorriren.AvatarLoader;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.SceneRouter;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.model.data.LoginResult;
import lorriren.model.data.UserInfo;
import lorriren.ui.feature.auth.AuthScreen;
import lorriren.ui.widget.AvatarView;
import rx.Observable;

/**
 * The welcome of a user new through WeChat: the account that the WeChat sign-in made waits in the
 * share bucket until the user either signs in with it or binds the WeChat identity to a phone
 * account.
 */
public final class WeixinWelcomePresenter {
    /** Where the WeChat sign-in leaves its result for the scenes after it. */
    public static final String KEY_WEIXIN_AUTH_RESULT = "share.weixin.author.result";
    /** How a WeChat sign-in is recorded as the last login method. */
    public static final int LOGIN_WEIXIN = 1;

    private final Context context;
    private final ShareBucket shareBucket;

    public WeixinWelcomePresenter(Context context) {
        this.context = context;
        this.shareBucket = (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
    }

    public Context getContext() {
        return context;
    }

    private LoginResult pendingResult() {
        return (LoginResult) shareBucket.get(KEY_WEIXIN_AUTH_RESULT);
    }

    /** The profile of the new account, or null when the WeChat sign-in left none. */
    public UserInfo getProfile() {
        LoginResult result = pendingResult();
        return result == null ? null : result.profile;
    }

    public void loadAvatar(AvatarView view) {
        new AvatarLoader(context).load(getProfile(), view, 1);
    }

    public void bindAccount() {
        SceneRouter.of(context).push(new AuthScreen.BindMobileEvent(
                context.getString(R.string.settings_alert_addMobileForSecurity_secondaryButton), true, false));
    }

    /** Signs the new account in; fails when the WeChat sign-in left no account. */
    public Observable<LoginResult> login() {
        return Observable.fromCallable(() -> {
            LoginResult result = pendingResult();
            if (result == null) {
                throw new IllegalStateException(context.getString(R.string.auth_alert_didNotLogInViaWechat_title));
            }
            AuthApi.saveProfileToken(result, LOGIN_WEIXIN);
            shareBucket.remove(KEY_WEIXIN_AUTH_RESULT);
            return result;
        });
    }

    /** Leaves the sign-in screen for the album. */
    public void onLoginSuccess(LoginResult result) {
        Activity activity = SceneRouter.getActivity(context);
        Navigator2.openMain(activity);
        activity.finish();
    }
}
