/*
 * Feeds each BackupStatus emitted to it into NotBackupActivity.onBackupProgress, with the activity
 * as its only state.
 */
package lorriren.ui.feature.settings;

import lorriren.backup.BackupStatus;
import rx.exceptions.Exceptions;
import rx.functions.Action1;

/** A change of the backup's queue: the not-backed-up list loads again. */
final class BackupResultConsumer implements Action1<BackupStatus> {
    private final NotBackupActivity activity;

    BackupResultConsumer(NotBackupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(BackupStatus status) {
        try {
            activity.onBackupProgress(status);
        } catch (Exception e) {
            // Rethrown unchecked through Exceptions.propagate, since Action1.call cannot declare
            // checked exceptions.
            throw Exceptions.propagate(e);
        }
    }
}
