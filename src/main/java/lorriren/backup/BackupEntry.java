package lorriren.backup;

/** One media in the backup: its id, its state as a message, and how it ended once it left the queue or failed. */
public class BackupEntry {
    public final Long id;
    public final String message;
    public final String detail;
    /** Why its upload failed (1 network, 2 server, 3 other); 0 while it has not failed. */
    public int errorType;

    public BackupEntry(Long id, String message, String detail) {
        this.id = id;
        this.message = message;
        this.detail = detail;
    }
}
