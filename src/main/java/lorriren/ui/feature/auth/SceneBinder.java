package lorriren.ui.feature.auth;

import lorriren.R;
import lorriren.SceneRouter;

/** The sign-in screen's view (its stage) and the scene it opens with: the asked one, else the login. */
final class SceneBinder {
    private final Object startEvent;

    SceneBinder(Object startEvent) {
        this.startEvent = startEvent;
    }

    SceneRouter.Scene createScene() {
        return startEvent instanceof SceneRouter.Scene ? (SceneRouter.Scene) startEvent : new AuthScreen.MobileLoginEvent();
    }

    int getView() {
        return R.layout.auth_stage;
    }
}
