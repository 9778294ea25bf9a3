package lorriren.ui.feature.auth;

import lorriren.R;
import lorriren.SceneRouter;

/**
 * The scenes that the phone-number scene leads to, by what the server knows of the number; the
 * login method is 1 for WeChat, 3 for QQ and -1 for none.
 */
public final class AuthRoutes {
    private AuthRoutes() {
    }

    /** A number with no account yet: the code sent to it and a password open one. */
    public static final class SignUpScene implements SceneRouter.Scene {
        public final String countryCode;
        public final String phoneNumber;
        public final int loginMethod;

        public SignUpScene(String countryCode, String phoneNumber, int loginMethod) {
            this.countryCode = countryCode;
            this.phoneNumber = phoneNumber;
            this.loginMethod = loginMethod;
        }

        @Override
        public int getLayout() {
            return R.layout.screen_register;
        }
    }

    /** A number whose account has a password: signs in with it. */
    public static final class LoginScene implements SceneRouter.Scene {
        public final String phoneNumber;
        public final String countryCode;
        public final int loginMethod;

        public LoginScene(String phoneNumber, String countryCode, int loginMethod) {
            this.phoneNumber = phoneNumber;
            this.countryCode = countryCode;
            this.loginMethod = loginMethod;
        }

        @Override
        public int getLayout() {
            return R.layout.screen_password_login;
        }
    }

    /** A number that must be verified first: takes the code that was sent to it. */
    public static final class VerifyScene implements SceneRouter.Scene {
        public final String countryCode;
        public final String phoneNumber;

        public VerifyScene(String countryCode, String phoneNumber) {
            this.countryCode = countryCode;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public int getLayout() {
            return R.layout.screen_register_code;
        }
    }
}
