package lorriren.ui.feature.auth.scene;

import lorriren.R;
import lorriren.SceneRouter;

/** Sets a new password for the number, with the code that was sent to it. */
public final class ResetPasswordScene implements SceneRouter.Scene {
    public final String regionCode;
    public final String phoneNumber;

    public ResetPasswordScene(String regionCode, String phoneNumber) {
        this.regionCode = regionCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public int getLayout() {
        return R.layout.screen_reset_password;
    }
}
