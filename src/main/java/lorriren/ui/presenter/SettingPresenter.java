/*
 * Backs the settings screen. Sync flags are read from SessionModel and changed through Presenters
 * together with the Api. Other entries navigate to sub-screens, and checkUpdate returns
 * UpdateModel's manual check for the caller to subscribe to. Logout closes the session screens,
 * clears the App session and opens the auth screen.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import androidx.annotation.NonNull;

import lorriren.App;
import lorriren.VersionUtils;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.UpdateModel;
import lorriren.model.api.Api;
import lorriren.presenters.Presenters;
import lorriren.ui.convention.SessionUI;
import lorriren.util.NavUtils;

import rx.Observable;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import solid.infrastructure.ActivityMonitor;
import solid.rx.EmptySubscriber;
import solid.rx.ObservableUtils;

public class SettingPresenter {

    private final Activity activity;
    private final SessionModel sessionModel;
    private final ActivityMonitor activityMonitor;
    final Api api;
    private final AppModel appModel;

    public SettingPresenter(@NonNull Activity activity) {
        this.activity = activity;

        sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        activityMonitor = (ActivityMonitor) App.getInstance().getBean("activity_monitor");
        api = (Api) App.getInstance().getBean("api");
        appModel = (AppModel) App.getInstance().getBean("app_model");
    }

    public boolean isSyncEnable() {
        return sessionModel.isSyncEnable();
    }

    public void setSyncEnable(boolean enable) {
        // Passes the Api along with the model, so a change to the setting goes through Presenters
        // instead of being written to SessionModel directly.
        Presenters.setSyncEnable(sessionModel, api, enable);
    }

    public boolean isSyncInMobileEnable() {
        return sessionModel.isSyncInMobileEnable();
    }

    public void setSyncInMobileEnable(boolean enable) {
        Presenters.setSyncInMobileEnable(sessionModel, api, enable);
    }

    public void gotoAccount() {
        NavUtils.gotoAccountSettings(activity);
    }

    /**
     * When a secret password is set, the user must unlock first (mode 2); otherwise the secret
     * settings open directly with mode 0.
     */
    public void gotoSecretSetting() {
        if (appModel.getProfile().isPasswordEnabled()) {
            NavUtils.gotoUnlockSecretPassword(activity, 2);
        } else {
            NavUtils.gotoSecretSetting(activity, 0);
        }
    }

    public void gotoDirSetting() {
        NavUtils.gotoDirSettings(activity);
    }

    public void gotoBackupDir() {
        NavUtils.gotoBackupDir(activity);
    }

    public String getVersion() {
        return VersionUtils.getVersion(activity).toString();
    }

    public void gotoAbout() {
        NavUtils.gotoAbout(activity);
    }

    public Observable<Boolean> checkUpdate() {
        UpdateModel updateModel = (UpdateModel) App.getInstance().getBean("update_model");
        return updateModel.manualCheckUpdate();
    }

    /**
     * The server logout is subscribed on the io scheduler and its outcome goes to an
     * EmptySubscriber, so the local steps below do not wait for the network. Session screens are
     * closed and the App session is cleared before the auth screen is opened.
     */
    public void logout() {
        ObservableUtils.fromAction(new Action0() {
            @Override
            public void call() {
                api.logout();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new EmptySubscriber());

        activityMonitor.closeByClass(SessionUI.class);
        App.getInstance().logout();

        NavUtils.gotoAuth(activity, false);
    }
}
