package lorriren.model;

/** The app-wide settings that {@link lorriren.AppPreferences} keeps, each under its key's name. */
public final class AppSetting {
    private AppSetting() {
    }

    public enum Key {
        /** Whether the user has opened the failed-backup notice. */
        BackupFailedClicked
    }
}
