/*
 * Reads and writes the two backup switches, sync at all and sync over mobile data, on the session
 * model. It keeps no state of its own.
 */
package lorriren.presentation.presenter;

import lorriren.App;
import lorriren.model.SessionModel;

/** The backup settings of the signed-in user, as the session keeps them. */
public class BackupPresenter {

    /**
     * The bean is fetched when the presenter is constructed, so the App instance must be set up
     * first.
     */
    private final SessionModel sessionModel = App.getInstance().getBean("session_model");

    public boolean isSyncEnabled() {
        return sessionModel.isSyncEnable();
    }

    public void setSyncEnabled(boolean enabled) {
        sessionModel.setSyncEnable(enabled);
    }

    public boolean isSyncInMobile() {
        return sessionModel.isSyncInMobileEnable();
    }

    public void setSyncInMobile(boolean enabled) {
        sessionModel.setSyncInMobileEnable(enabled);
    }
}
