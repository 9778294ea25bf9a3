package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import lorriren.model.data.LoginResult;
import lorriren.model.data.UserInfo;
import lorriren.ui.feature.auth.AuthScreen;
import lorriren.ui.widget.AvatarView;
import rx.Observable;

/**
 * The welcome of a user new through QQ: the account that the QQ sign-in made waits in the share
 * bucket until the user either signs in with it or binds the QQ identity to a phone account.
 */
public final class WelcomePresenter {
    /** Where the QQ sign-in leaves its result for the scenes after it. */
    public static final String KEY_QQ_AUTH_RESULT = "share.qq.author.result";
    /** How a QQ sign-in is recorded as the last login method. */
    public static final int LOGIN_QQ = 3;

    private final Context context;
    private final ShareBucket shareBucket;

    public WelcomePresenter(Context context) {
        this.context = context;
        this.shareBucket = (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
    }

    public Resources getResources() {
        return context.getResources();
    }

    private LoginResult pendingResult() {
        return (LoginResult) shareBucket.get(KEY_QQ_AUTH_RESULT);
    }

    /** The profile of the new account, or null when the QQ sign-in left none. */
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

    /** Signs the new account in; fails when the QQ sign-in left no account. */
    public Observable<UserInfo> login() {
        return Observable.fromCallable(() -> {
            LoginResult result = pendingResult();
            if (result == null) {
                throw new IllegalStateException(context.getString(R.string.auth_toast_didNotLogInViaQq));
            }
            AuthApi.saveProfileToken(result, LOGIN_QQ);
            shareBucket.remove(KEY_QQ_AUTH_RESULT);
            return result.profile;
        });
    }

    /** Leaves the sign-in screen for the album. */
    public void completeLogin(UserInfo userInfo) {
        Activity activity = SceneRouter.getActivity(context);
        Navigator2.openMain(activity);
        activity.finish();
    }
}
