package lorriren.backup;

/** One media in the backup: its id, its state as a message, and how it ended once it left the queue. */
public class BackupEntry {
    public final Long id;
    public final String message;
    public final String detail;

    public BackupEntry(Long id, String message, String detail) {
        this.id = id;
        this.message = message;
        this.detail = detail;
    }
}
