/*
 * Turns LocalBackupDoneActivity.isBackupComplete into a stateless RxJava 1 predicate over backup
 * details.
 */
package lorriren.ui.feature.settings;

import lorriren.backup.BackupDetail;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/** Lets through the media whose backup is done. */
final class BackupDoneFilter implements Func1<BackupDetail, Boolean> {
    /**
     * It holds no state, so one instance serves every stream.
     */
    static final BackupDoneFilter INSTANCE = new BackupDoneFilter();

    @Override
    public Boolean call(BackupDetail detail) {
        try {
            return LocalBackupDoneActivity.isBackupComplete(detail);
        } catch (Exception e) {
            // Exceptions.propagate rethrows runtime exceptions as they are and wraps checked ones,
            // since Func1.call may not declare any.
            throw Exceptions.propagate(e);
        }
    }
}
