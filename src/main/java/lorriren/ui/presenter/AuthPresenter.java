/*
 * Chooses the first screen of the authentication flow: a screen passed in by the caller always
 * wins, otherwise the app model's last-login-user property decides between the new-account and
 * last-account screens.
 */
package lorriren.ui.presenter;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.AppModel.Property;
import lorriren.ui.stage.AuthStage$LastAccountScreen;
import lorriren.ui.stage.AuthStage$NewAccountScreen;
import lorriren.util.analytics.AnalyticKit;

import tc.lorriren.R;

public final class AuthPresenter {
    private final AppModel appModel;
    private final Object defaultScreen;

    public AuthPresenter(Object defaultScreen) {
        this.defaultScreen = defaultScreen;

        appModel = ((AppModel) App.getInstance().getBean("app_model"));
    }

    public int getLayout() {
        return R.layout.activity_simple;
    }

    public Object getInitialScreen() {
        if (defaultScreen != null)
            return defaultScreen;

        // Only a missing last login user counts as a first visit, so the analytics enter event
        // fires on the new-account branch alone.
        Object userInfo = appModel.getUserProperty(Property.LastLoginUser);

        Object screen;

        if (userInfo == null) {
            screen = new AuthStage$NewAccountScreen();

            AnalyticKit.registerEnter();
        } else
            screen = new AuthStage$LastAccountScreen();

        return screen;
    }
}
