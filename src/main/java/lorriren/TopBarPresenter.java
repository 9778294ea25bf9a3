package lorriren;

import android.app.Activity;

import lorriren.model.SessionModel;

/**
 * The main screen's top bar: while a signed-in user's backup is off it shows, and a tap opens the
 * settings to turn it on. The main screen refreshes it on resume and after the settings change.
 */
public class TopBarPresenter {
    private TopBarView view;
    private final Activity activity;

    public TopBarPresenter(TopBarView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

    public void refresh() {
        if (view != null) {
            SessionModel model = AccountManager.getInstance().isLoggedIn() ? AccountManager.getSessionModel() : null;
            view.show(model != null && !model.isSyncEnable());
        }
    }

    void onClick() {
        Navigator2.openSettings(activity);
    }

    public void destroy() {
        view = null;
    }
}
