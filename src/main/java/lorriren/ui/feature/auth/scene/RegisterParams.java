package lorriren.ui.feature.auth.scene;

import lorriren.R;
import lorriren.SceneRouter;

/** Sets the password of the account that the code sent to the number opened. */
public final class RegisterParams implements SceneRouter.Scene {
    public final String phone;
    public final String countryCode;
    public final String verifyCode;

    public RegisterParams(String phone, String countryCode, String verifyCode) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.verifyCode = verifyCode;
    }

    @Override
    public int getLayout() {
        return R.layout.screen_set_password;
    }
}
