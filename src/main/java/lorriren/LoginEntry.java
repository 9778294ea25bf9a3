package lorriren;

import android.app.Activity;
import android.content.Context;

import lorriren.model.data.LoginResult;
import lorriren.ui.feature.auth.AuthScreen;
import lorriren.ui.feature.auth.scene.LoginRedirectScene;

/**
 * The SMS sign-in as its scene was opened: the number, whether the account is kept for setting a
 * password after the code, and how it signed in last; and the ways out of that scene.
 */
public final class LoginEntry {
    public final String countryCode;
    public final String phoneNumber;
    public final boolean saveAccountOnLogin;
    public final boolean hasLastSuccessLogin;
    public final int lastLoginType;

    private final Context context;

    public LoginEntry(Context context) {
        this.context = context;
        LoginRedirectScene scene = (LoginRedirectScene) SceneRouter.of(context).current();
        countryCode = scene.countryCode;
        phoneNumber = scene.phoneNumber;
        saveAccountOnLogin = scene.saveAccountOnLogin;
        hasLastSuccessLogin = scene.hasLastSuccessLogin;
        lastLoginType = scene.lastLoginType;
    }

    /** Signs the account in and leaves the sign-in screen for the album. */
    public void completeLogin(LoginResult result) {
        AuthApi.saveLoginResult(result);
        Activity activity = SceneRouter.getActivity(context);
        Navigator2.openMain(activity);
        activity.finish();
    }

    public void loginWithWechat() {
        SceneRouter.of(context).push(new AuthScreen.WeChatLoginEvent());
    }

    public void loginWithQq() {
        SceneRouter.of(context).push(new AuthScreen.QQLoginEvent());
    }
}
