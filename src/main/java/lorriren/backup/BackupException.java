/*
 * Checked exception that carries an integer error code alongside its message.
 */
package lorriren.backup;

public class BackupException extends Exception {
    public int errorCode;

    public BackupException(int errorCode, String msg) {
        super(msg);

        this.errorCode = errorCode;
    }
}
