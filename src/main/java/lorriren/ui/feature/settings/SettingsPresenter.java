package lorriren.ui.feature.settings;

import android.app.Activity;
import android.content.Intent;

import androidx.core.util.Pair;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import lorriren.AccountManager;
import lorriren.App;
import lorriren.Navigator;
import lorriren.Navigator2;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;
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

    public boolean isFeedbackMode() {
        return AccountManager.getAppModel().getBooleanProperty(AppModel.Property.SettingInFeedbackMode);
    }

    public void enterFeedbackMode() {
        AccountManager.getAppModel().setBooleanProperty(AppModel.Property.SettingInFeedbackMode, true);
    }
}
