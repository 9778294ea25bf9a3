package lorriren.ui.feature.auth.event;

import lorriren.R;
import lorriren.SceneRouter;

/** Opens the lost-password scene from a login page. */
public final class ForgetPasswordEvent implements SceneRouter.Scene {
    public final boolean show;

    public ForgetPasswordEvent(boolean show) {
        this.show = show;
    }

    @Override
    public int getLayout() {
        return R.layout.screen_forgot_password;
    }
}
