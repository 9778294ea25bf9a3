package lorriren;

/** Whether the signed-in user backs the library up to the cloud, as their session settings say. */
public final class BackupSettings {
    private static final BackupSettings INSTANCE = new BackupSettings();

    private BackupSettings() {
    }

    public static BackupSettings getInstance() {
        return INSTANCE;
    }

    public boolean isBackupEnabled() {
        return AccountManager.getSessionModel().isSyncEnable();
    }
}
