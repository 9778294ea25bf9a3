package lorriren.ui.feature.auth.scene;

import lorriren.R;
import lorriren.SceneRouter;

/**
 * Signs the number in with a code sent to it by SMS; lastLoginType is how the account signed in
 * last (1 WeChat, 3 QQ, -1 none).
 */
public final class LoginRedirectScene implements SceneRouter.Scene {
    public final String phoneNumber;
    public final String countryCode;
    public final boolean saveAccountOnLogin;
    public final boolean hasLastSuccessLogin;
    public final int lastLoginType;

    public LoginRedirectScene(String phoneNumber, String countryCode, boolean saveAccountOnLogin,
            boolean hasLastSuccessLogin, int lastLoginType) {
        this.phoneNumber = phoneNumber;
        this.countryCode = countryCode;
        this.saveAccountOnLogin = saveAccountOnLogin;
        this.hasLastSuccessLogin = hasLastSuccessLogin;
        this.lastLoginType = lastLoginType;
    }

    @Override
    public int getLayout() {
        return R.layout.screen_sms_login;
    }
}
