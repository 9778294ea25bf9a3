package lorriren.ui.feature.auth;

import lorriren.R;
import lorriren.SceneRouter;

/**
 * The places that the sign-in screen is asked to go to, each shown by the scene of its layout.
 */
public final class AuthScreen {

    private AuthScreen() {
    }

    /** Starts over the lost password: the number that the reset code goes to is asked first. */
    public static final class ResetPasswordEvent implements SceneRouter.Scene {
        @Override
        public int getLayout() {
            return R.layout.screen_forgot_password;
        }
    }

    public static final class WeChatLoginEvent implements SceneRouter.Scene {
        @Override
        public int getLayout() {
            return R.layout.screen_weixin_auth;
        }
    }

    public static final class QQLoginEvent implements SceneRouter.Scene {
        @Override
        public int getLayout() {
            return R.layout.screen_qq_auth;
        }
    }

    public static final class MobileLoginEvent implements SceneRouter.Scene {
        @Override
        public int getLayout() {
            return R.layout.screen_login;
        }
    }

    /** Asks for a phone number to bind to the account, under the given title. */
    public static final class BindMobileEvent implements SceneRouter.Scene {
        public final String title;
        public final boolean gotoInit;
        public final boolean retrievePassword;

        public BindMobileEvent(String title, boolean gotoInit, boolean retrievePassword) {
            this.title = title;
            this.gotoInit = gotoInit;
            this.retrievePassword = retrievePassword;
        }

        @Override
        public int getLayout() {
            return R.layout.screen_bind_mobile;
        }
    }
}
