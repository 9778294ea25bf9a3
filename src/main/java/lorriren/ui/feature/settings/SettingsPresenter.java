package lorriren.ui.feature.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import lorriren.AccountManager;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.Navigator;
import lorriren.Navigator2;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;
import lorriren.common.util.ToastUtils;
import lorriren.model.SessionModel;
import lorriren.model.UpdateModel;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncService;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.util.NavUtils;
import rx.functions.Action1;

/**
 * What the settings page's rows do: each opens its page, logout signs out; it also watches the
 * backup state with the auto-backup switch, reads the user and keeps the feedback mode.
 */
public class SettingsPresenter {
    static final String CONSISTENCY_ACTIVITY = "lorriren.ui.feature.main.mineassists.ConsistencyExpandActivity";

    private final Activity activity;
    /** The auto-backup switch as the backup card last showed it. */
    public boolean backupEnabled;

    public SettingsPresenter(Activity activity) {
        this.activity = activity;
    }

    /** The screen emits no placeholder clicks; nothing to open. */
    public Action1<Void> placeholderAction() {
        return v -> { };
    }

    public Action1<Void> trashAction() {
        return v -> NavUtils.gotoRecycler(activity);
    }

    public Action1<Void> cloudBackupAction() {
        return v -> Navigator.openBackupSettings(activity, false);
    }

    public Action1<Void> backupStatusAction() {
        return v -> Navigator.showSyncDetail(activity);
    }

    public Action1<Void> consistencyAction() {
        return v -> Navigator.startActivity(activity, new Intent().setClassName(activity, CONSISTENCY_ACTIVITY));
    }

    public Action1<Void> secretAction() {
        return v -> Navigator.toSecretSettings(activity);
    }

    /** Signs out, then the login page replaces the settings. */
    public Action1<Void> logoutAction() {
        return v -> {
            App.getInstance().logout();
            Navigator2.openLogin(activity);
            activity.finish();
        };
    }

    /** The backup state with the auto-backup switch, on the main thread, again on each change of either. */
    public Observable<Pair<BackupStatus, Boolean>> observeBackupStatus() {
        return Observable.combineLatest(BackupManager2.getInstance().observeStatus(),
                BackupManager2.getInstance().observeAutoBackup(), Pair::new)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The signed-in user's profile, when there is one. */
    public rx.Observable<Profile> loadUserInfo() {
        return rx.Observable.fromCallable(() -> AccountManager.getInstance().getCurrentUser())
                .filter(profile -> profile != null);
    }

    /** Asks the server for the profile again; the page rebinds when the app model takes it. */
    public void refresh() {
        App.getInstance().refreshUserInfo();
    }

    /** A build made to be debugged: the other settings show their checks for testers. */
    public boolean isInternalBuild() {
        return (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Action1<Void> createOptimizeAction() {
        return v -> Navigator.openSlimSettings(activity);
    }

    public Action1<Void> createSecretSettingAction() {
        return secretAction();
    }

    /** The developer row is hidden and no developer page exists; nothing to open. */
    public Action1<Void> createDevelopAction() {
        return placeholderAction();
    }

    public Action1<Void> createAboutAction() {
        return v -> NavUtils.gotoAbout(activity);
    }

    /** Asks the update model for a newer version; when there is none, says so. */
    public Action1<Void> createCheckUpdateAction() {
        return v -> ((UpdateModel) App.getInstance().getBean("update_model")).manualCheckUpdate()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    if (!found) {
                        ToastUtils.show(activity, R.string.no_update);
                    }
                }, error -> ToastUtils.show(activity, R.string.no_update));
    }

    /** Recommends the app to friends through the system's share sheet. */
    public Action1<Void> createShareAction() {
        return v -> activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.settings_share_app_text)), null));
    }

    public boolean isCameraEnabled() {
        return AccountManager.getAppModel().getBooleanProperty(AppModel.Property.CameraShortcut);
    }

    public void setCameraEnabled(boolean enabled) {
        AccountManager.getAppModel().setBooleanProperty(AppModel.Property.CameraShortcut, enabled);
    }

    public boolean isScreenshotEnabled() {
        return AccountManager.getAppModel().getBooleanProperty(AppModel.Property.ScreenshotShortcut);
    }

    public void setScreenshotEnabled(boolean enabled) {
        AccountManager.getAppModel().setBooleanProperty(AppModel.Property.ScreenshotShortcut, enabled);
    }

    public boolean isStreamSuggestionEnabled() {
        return ((lorriren.model.SessionModel2) AccountManager.getSessionModel()).isStreamSuggestionEnabled();
    }

    /** Deletes the app's databases and ends the process, as the clear-data dialog says. */
    public void clearData(Activity activity) {
        for (String name : activity.databaseList()) {
            activity.deleteDatabase(name);
        }
        activity.finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** Forgets where the scans of the phone and the cloud stopped, so the next sync checks every medium again. */
    public void resetSettings() {
        SessionModel session = AccountManager.getSessionModel();
        session.setDeviceMediaScanId(0);
        session.setCloudMediaOutdated(true);
        sync();
    }

    public void sync() {
        ((SyncService) App.getInstance().getBean(BeanKeys.BEAN_SESSION_SYNC_SPIRIT)).requestSync(TriggerReason.SERVICE_SYNC);
    }

    public boolean isFeedbackMode() {
        return AccountManager.getAppModel().getBooleanProperty(AppModel.Property.SettingInFeedbackMode);
    }

    public void enterFeedbackMode() {
        AccountManager.getAppModel().setBooleanProperty(AppModel.Property.SettingInFeedbackMode, true);
    }
}
