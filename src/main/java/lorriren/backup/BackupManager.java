package lorriren.backup;

/** Starts the backup engine before a screen reads it. */
public class BackupManager {
    private BackupManager() {
    }

    /** Makes the engine and reads its stored settings; calling it again does nothing more. */
    public static void init() {
        BackupManager2.getInstance();
    }
}
